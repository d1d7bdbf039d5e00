/*
 * Replaces OneSignal's default display of a push with a notification built from the push's
 * additional data. onNotificationProcessing installs an extender that parses the data; the data's
 * "type" picks the tap target: the main screen, a video's details or a URL. It then posts through
 * NotificationUtils. The notification OneSignal shows for the same push is cancelled at once, so
 * only the custom one stays.
 */
package com.hi.videostatus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationUtils;
import unnamed.VideoListResponse;

public class NotificationCustomize extends NotificationExtenderService {
    public static final String TAG = NotificationCustomize.class.getSimpleName();
    /**
     * Set only by type 2 messages and kept on the service instance, so a later type 3 message
     * reuses it.
     */
    public String imageUrl;

    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        // additionalData is the custom key/value JSON sent with the push; handleDataMessage reads
        // every field from it.
        final JSONObject data = notification.payload.additionalData;
        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Parsing and posting run inside extend, so they happen when OneSignal builds its
                // notification; returning null adds nothing to OneSignal's builder.
                try {
                    handleDataMessage(data);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        // The custom notification is posted from the extender; the displayed one is cancelled
        OneSignal.cancelNotification(displayNotification(overrideSettings).androidNotificationId);
        // Returning true marks the push as handled here, so OneSignal does not display it itself.
        return true;
    }

    public final void handleDataMessage(JSONObject data) {
        // A push without "type" counts as type 0 and opens MainActivity; types other than 0, 2 and
        // 3 post nothing.
        int push_type = 0;
        try {
            if (data.has("type")) {
                push_type = data.getInt("type");
            }
            switch (push_type) {
                case 0:
                    // The empty string fills the timestamp slot, and for type 0 also the image,
                    // icon and picture slots.
                    showNotification(getApplicationContext(), data.getString("title"), data.getString("message"), "", "", "", "", new Intent(getApplicationContext(), MainActivity.class));
                    return;
                case 2:
                    // Each v_ key is required; a single missing key throws JSONException, which is
                    // logged below, and no notification is posted.
                    VideoListResponse.Video video = new VideoListResponse.Video();
                    video.setId(data.getInt("v_id"));
                    video.setViewCount(data.getString("v_view"));
                    video.setThumbnailPath(data.getString("v_thumbnail"));
                    video.setVideoPath(data.getString("v_path"));
                    video.setCategory(data.getString("v_category"));
                    video.setTitle(data.getString("v_title"));
                    video.setFileSize(data.getString("v_size"));
                    this.imageUrl = data.getString("image");
                    Intent intent = new Intent(getApplicationContext(), VideoDetailsActivity.class);
                    // The Video travels as an extra under "noti_video_data" for
                    // VideoDetailsActivity to read.
                    intent.putExtra("noti_video_data", video);
                    showNotification(getApplicationContext(), data.getString("title"), data.getString("message"), "", this.imageUrl, data.getString("v_icon"), data.getString("v_image"), intent);
                    return;
                case 3:
                    Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                    resultIntent.setData(Uri.parse(data.getString("url")));
                    // imageUrl here is the field, holding the value from the last type 2 message
                    // this instance handled, or null if there was none.
                    showNotification(getApplicationContext(), data.getString("title"), data.getString("message"), "", this.imageUrl, data.getString("v_icon"), data.getString("v_image"), resultIntent);
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            // Both catches only log, so a malformed payload ends with the OneSignal notification
            // cancelled and nothing shown.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "handleDataMessage: " + e.getMessage());
        }
    }

    public final void showNotification(Context mContext, String title, String message, String timeStamp, String imageUrl, String icon, String image, Intent intent) throws ExecutionException, InterruptedException {
        NotificationUtils notificationUtils = new NotificationUtils(mContext);
        // CLEAR_TOP with SINGLE_TOP reuses an open instance of the target activity and drops the
        // activities stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl, icon, image);
    }
}
