/*
 * Static shortcuts that read and write ints and strings in a named SharedPreferences file in
 * private mode. Every call looks up the file again by its name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        return prefs(context, prefsName).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        prefs(context, prefsName).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        return prefs(context, prefsName).getString(key, defaultValue);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        prefs(context, prefsName).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
