/*
 * Receives rewarded ad events, each carrying the provider and placement of the ad.
 */
package mediation;

public interface RewardCallback {
    void onAdShown(AdInfo adInfo);

    void onAdRewarded(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdError(AdInfo adInfo);
}
