/*
 * Request body for reporting a video. It holds a message, a reason and the video's id, which is
 * sent as video_id.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ReportRequest {
    public String message;
    public String reason;
    @SerializedName("video_id")
    public int videoId;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
