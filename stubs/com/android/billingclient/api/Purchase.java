// Stand-in for the Play Billing library (4.0, an AAR that Maven Central cannot put on a class path):
// members as the app calls them, including the one-letter names its obfuscated build uses.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    private boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
        this.acknowledged = json.optBoolean("acknowledged", true);
    }

    /**
     * The library's Purchase has no setter like this one, so its acknowledged flag stays as parsed
     * from the JSON.
     */
    void acknowledge() {
        acknowledged = true;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) skus.add(ids.optString(i));
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    /** getOrderId() */
    public String c() {
        return json.optString("orderId");
    }

    /** getOriginalJson() */
    public String d() {
        return originalJson;
    }

    /** getPurchaseState(): 1 purchased, 2 pending */
    public int f() {
        return json.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    /** getSignature() */
    public String j() {
        return signature;
    }

    /** getSkus() */
    public ArrayList<String> k() {
        return getSkus();
    }

    /** isAcknowledged() */
    public boolean l() {
        return acknowledged;
    }

    /** isAutoRenewing() */
    public boolean m() {
        return json.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
