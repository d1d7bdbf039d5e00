// Stand-in for the ad SDK's rewarded video listener.
package unnamed;

public interface RewardedAdListener {
    void onRewarded(Reward reward);

    void onAdLoaded();

    void onAdOpened();

    void onVideoStarted();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdFailedToLoad(int errorCode);

    void onVideoCompleted();
}
