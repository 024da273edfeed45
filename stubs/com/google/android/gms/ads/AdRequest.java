// Stand-in for Google Mobile Ads' AdRequest (GMA is an AAR and an ad service): a request, with
// the bidding signals' ad info when it carries one.
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public final class AdRequest {
    private final AdInfo adInfo;

    private AdRequest(Builder builder) {
        this.adInfo = builder.adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public static final class Builder {
        private AdInfo adInfo;

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
