// Stand-in for the services SDK's start-up: it only records that it ran.
package unnamed;

import android.content.Context;

public class AppInitializer {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
