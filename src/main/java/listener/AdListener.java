/*
 * Every callback carries only the placement name, so a listener used for several placements tells
 * them apart by that name.
 */
package listener;

// The game's listener for one kind of ad (rewarded, interstitial or banner), by placement
public interface AdListener {
    void onAdLoaded(String placement);

    void onAdError(String placement);

    void onAdShown(String placement);

    void onAdClosed(String placement);

    void onAdClicked(String placement);

    void onAdRewarded(String placement);
}
