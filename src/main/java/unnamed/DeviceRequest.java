/*
 * Request body that pairs a registration id with a device id, sent under the JSON names
 * register_id and device_id.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DeviceRequest {
    @SerializedName("register_id")
    public String registerId;
    @SerializedName("device_id")
    public String deviceId;

    public DeviceRequest(String registerId, String deviceId) {
        this.registerId = registerId;
        this.deviceId = deviceId;
    }
}
