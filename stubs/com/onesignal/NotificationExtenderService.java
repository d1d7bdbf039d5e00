// Stand-in for the push service SDK's extender service: turns a delivered payload into onNotificationProcessing.
package com.onesignal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String ACTION = "com.onesignal.NotificationExtender";
    public static final String EXTRA_PAYLOAD = "payload";
    public static int lastNotificationId;
    public OSNotificationReceivedResult notification;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    public static class DisplayedNotification {
        public int androidNotificationId;
    }

    public abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    // Synchronous: the payload is handled before this returns.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            notification = new OSNotificationReceivedResult();
            notification.payload.additionalData = new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD));
            onNotificationProcessing(notification);
        } catch (JSONException e) {
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    // Posts the push service's own notification, after the extender has run on it.
    public DisplayedNotification displayNotification(OverrideSettings settings) {
        JSONObject data = notification.payload.additionalData;
        // Title and text are read from the payload's additional data here, whereas the library
        // takes them from the payload's own title and body fields.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(data.optString("title"))
                .setContentText(data.optString("message"));
        if (settings.extender != null) {
            builder.extend(settings.extender);
        }
        DisplayedNotification shown = new DisplayedNotification();
        shown.androidNotificationId = ++lastNotificationId;
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(shown.androidNotificationId, builder.build());
        return shown;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
