// Stand-in for the ad SDK's banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LIST_BANNER = new AdSize();
}
