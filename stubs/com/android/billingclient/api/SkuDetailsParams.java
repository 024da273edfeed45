// Stand-in for the Play Billing library (4.0, an AAR that Maven Central cannot put on a class path):
// members as the app calls them, including the one-letter names its obfuscated build uses.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private String skuType;
    private List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skus;
    }

    public static class Builder {
        private String skuType;
        private List<String> skus;

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            // Builds with nothing checked, while the library's build throws when the SKU type or
            // the SKU list was not set.
            SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = skuType;
            params.skus = skus;
            return params;
        }
    }
}
