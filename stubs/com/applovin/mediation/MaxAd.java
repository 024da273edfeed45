// Stand-in for AppLovin MAX's MaxAd (the MAX SDK is an AAR and an ad service): a served ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}
