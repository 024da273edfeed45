// Stand-in for the ad-bidding host's ad errors (see adapi.AdLoader): what went wrong for which unit.
package adevents;

import adapi.AdUnitConfig;

public final class AdErrors {
    private final String code;
    private final String adUnitId;

    private AdErrors(String code, String adUnitId) {
        this.code = code;
        this.adUnitId = adUnitId;
    }

    public static AdErrors missingSignals(AdUnitConfig config) {
        return new AdErrors("MISSING_SIGNALS", config.getAdUnitId());
    }

    public static AdErrors notLoaded(AdUnitConfig config) {
        return new AdErrors("AD_NOT_LOADED", config.getAdUnitId());
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + adUnitId;
    }
}
