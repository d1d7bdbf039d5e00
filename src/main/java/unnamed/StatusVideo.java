package unnamed;

import android.graphics.Bitmap;

/**
 * A status video found on the device, with its thumbnail.
 */
public class StatusVideo extends VideoInfo {
    public transient Bitmap thumbnail;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
