// Stand-in for the ad SDK's interstitial listener.
package unnamed;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
