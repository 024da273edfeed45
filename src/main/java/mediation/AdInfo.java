/*
 * Pairs a provider name and a placement name, both set once in the constructor and never changed;
 * AdEvent reuses it for interstitial callbacks.
 */
package mediation;

// The network and the placement of a rewarded ad event
public class AdInfo {
    private final String provider;
    private final String placement;

    public AdInfo(String provider, String placement) {
        this.provider = provider;
        this.placement = placement;
    }

    public String getProvider() {
        return provider;
    }

    public String getPlacement() {
        return placement;
    }
}
