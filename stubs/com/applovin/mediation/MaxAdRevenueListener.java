// Stand-in for AppLovin MAX's MaxAdRevenueListener: impression revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
