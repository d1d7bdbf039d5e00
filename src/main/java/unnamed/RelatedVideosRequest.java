/*
 * Request body that names one video, sent as video_id, to ask for its related videos.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RelatedVideosRequest {
    @SerializedName("video_id")
    public int videoId;

    public RelatedVideosRequest(int videoId) {
        this.videoId = videoId;
    }
}
