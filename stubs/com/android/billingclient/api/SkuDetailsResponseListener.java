// Stand-in for the Play Billing library (4.0, an AAR that Maven Central cannot put on a class path):
// members as the app calls them, including the one-letter names its obfuscated build uses.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
