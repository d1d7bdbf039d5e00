// Stand-in for the ad SDK's entry point to rewarded video ads.
package unnamed;

import android.content.Context;

public class AdProvider {
    public static RewardedAd getRewardedAd(Context context) {
        return new RewardedAd();
    }
}
