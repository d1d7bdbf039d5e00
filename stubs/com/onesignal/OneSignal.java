// Stand-in for the push service SDK (OneSignal): no server; an install id and local delivery.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    public static Context context;

    public enum OSInFocusDisplayOption { Notification }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        public Builder autoPromptLocation(boolean prompt) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        OneSignal.context = context.getApplicationContext();
        return new Builder();
    }

    // Calls back later on the main looper with an id made once for this install.
    public static void idsAvailable(final IdsAvailableHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("push_notifications", Context.MODE_PRIVATE);
                String id = prefs.getString("id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString("id", id).apply();
                }
                handler.idsAvailable(id, id);
            }
        });
    }

    public static void cancelNotification(int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    // Delivers a push as the server would: starts the app's extender service with the data.
    public static void deliver(Context context, JSONObject additionalData) {
        context.startService(new Intent(NotificationExtenderService.ACTION).setPackage(context.getPackageName())
                .putExtra(NotificationExtenderService.EXTRA_PAYLOAD, additionalData.toString()));
    }
}
