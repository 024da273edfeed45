/*
 * Callbacks the ad managers fire for ad lifecycle events, each carrying the placement last shown.
 */
package ads2;

public interface AdEventListener {
    void onAdDisplayed(String placement);

    void onAdHidden(String placement);

    void onAdClicked(String placement);

    void onAdLoaded(String placement);

    void onAdLoadFailed(String placement);

    void onAdRewarded(String placement);
}
