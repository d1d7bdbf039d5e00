package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public class DownloadUtils {

    /**
     * Removes the download progress notification (DownloadService posts it with id 0).
     */
    public static void clearDownload(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }
}
