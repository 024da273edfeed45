// Stand-in for the ad-bidding host's interstitial event listener (see adapi.AdLoader).
package adevents;

public interface InterstitialAdEvents {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();
}
