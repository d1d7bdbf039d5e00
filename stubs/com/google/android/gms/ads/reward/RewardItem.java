// Stand-in for the ad SDK's reward item: none is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
