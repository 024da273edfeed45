/*
 * Adds no fields; only its type sets it apart from AdInfo, for the interstitial callbacks.
 */
package mediation;

// The network and the placement of an interstitial ad event
public class AdEvent extends AdInfo {
    public AdEvent(String provider, String placement) {
        super(provider, placement);
    }
}
