// Stand-in for the push service SDK's received notification.
package unnamed;

import org.json.JSONObject;

public class ReceivedNotification {
    public Payload payload = new Payload();

    public static class Payload {
        public JSONObject additionalData;
    }
}
