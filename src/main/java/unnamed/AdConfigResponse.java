/*
 * Holds the ad configuration reply: on top of BaseResponse's fields, a list of key and value
 * string pairs that Gson fills from the JSON.
 */
package unnamed;

import java.util.List;

public class AdConfigResponse extends BaseResponse {
    public List<AdUnit> data;

    public List<AdUnit> getData() {
        return data;
    }

    public static class AdUnit {
        public String key;
        public String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
