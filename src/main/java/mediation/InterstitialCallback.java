/*
 * Receives interstitial events, each carrying the provider and placement as an AdEvent.
 */
package mediation;

public interface InterstitialCallback {
    void onAdError(AdEvent event);

    void onAdShown(AdEvent event);

    void onAdClosed(AdEvent event);
}
