// Stand-in for the ad-bidding host's rewarded event listener (see adapi.AdLoader).
package adevents;

public interface RewardedAdEvents {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClosed();

    void onUserEarnedReward();

    void onAdFailedToShow(int code, String message);
}
