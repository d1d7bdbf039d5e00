/*
 * Request body for a view event. Gson writes device_id, event_type and video_id from the three
 * fields, which callers set through the setters or directly.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ViewEventRequest {
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("event_type")
    public String eventType;
    @SerializedName("video_id")
    public int videoId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
