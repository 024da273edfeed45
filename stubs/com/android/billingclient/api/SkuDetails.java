// Stand-in for the Play Billing library (4.0, an AAR that Maven Central cannot put on a class path):
// members as the app calls them, including the one-letter names its obfuscated build uses.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    /** getOriginalPrice() */
    public String i() {
        return json.has("original_price") ? json.optString("original_price") : k();
    }

    /** getPrice() */
    public String k() {
        return json.optString("price");
    }

    /** getPriceAmountMicros() */
    public long l() {
        return json.optLong("price_amount_micros");
    }

    /** getPriceCurrencyCode() */
    public String m() {
        return json.optString("price_currency_code");
    }

    /** getSku() */
    public String n() {
        return json.optString("productId");
    }

    /** getType() */
    public String q() {
        return json.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
