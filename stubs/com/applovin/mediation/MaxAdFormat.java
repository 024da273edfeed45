// Stand-in for AppLovin MAX's MaxAdFormat: the formats MAX asks an adapter for.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER,
    MREC,
    INTERSTITIAL,
    REWARDED
}
