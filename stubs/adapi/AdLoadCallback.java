// Stand-in for the ad-bidding host's load listener (see adapi.AdLoader).
package adapi;

public interface AdLoadCallback {
    void onAdLoaded();
}
