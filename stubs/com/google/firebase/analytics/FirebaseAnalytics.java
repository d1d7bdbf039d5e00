// Stand-in for Firebase Analytics: nothing is sent, the last screen name is kept.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics instance;
    public String currentScreen;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        currentScreen = screenName;
    }
}
