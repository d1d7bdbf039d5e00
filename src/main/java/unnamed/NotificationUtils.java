package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.kashifnaatstatus.kashifstatus.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Posts the app's push messages.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "messages";
    public Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Shows title and message, opening intent on a tap. With an imageUrl that loads, the image is
     * shown as a big picture. Loading it goes over the network, so call this off the main thread.
     * timeStamp, icon and image are not shown.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl, String icon, String image) {
        // Each message gets its own id, so a new one does not replace the last
        int id = (int) System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Bitmap bitmap = BaseActivity.isEmpty(imageUrl) ? null : loadBitmap(imageUrl);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setStyle(bitmap != null
                        ? new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message)
                        : new NotificationCompat.BigTextStyle().bigText(message));
        manager.notify(id, builder.build());
    }

    private Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
