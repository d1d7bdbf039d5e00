// Stand-in for the ad SDK's rewarded video ad: no ad is ever served, a load fails later.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    // The unit id of the last rewarded load asked for
    public static String lastAdUnitId;
    public RewardedAdListener listener;

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        lastAdUnitId = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void pause(Context context) {
    }
}
