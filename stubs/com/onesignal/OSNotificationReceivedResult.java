// Stand-in for the push service SDK's received notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationReceivedResult {
    public Payload payload = new Payload();

    public static class Payload {
        public JSONObject additionalData;
    }
}
