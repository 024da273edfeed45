package mediation;

// The network and the placement of a rewarded ad event
public class AdInfo {
    private final String provider;
    private final String adUnitId;

    public AdInfo(String provider, String adUnitId) {
        this.provider = provider;
        this.adUnitId = adUnitId;
    }

    public String getProvider() {
        return provider;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
