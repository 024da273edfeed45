// Stand-in for the Play Billing library (4.0, an AAR that Maven Central cannot put on a class path):
// members as the app calls them, including the one-letter names its obfuscated build uses.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String oldPurchaseToken;
    private String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /** the purchase token of the subscription being replaced */
        public Builder a(String oldPurchaseToken) {
            params.oldPurchaseToken = oldPurchaseToken;
            return this;
        }

        /** setObfuscatedAccountId(String) */
        public Builder b(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            // Returns the same object on every build and checks nothing, while the library's build
            // throws when no SkuDetails were set.
            return params;
        }
    }
}
