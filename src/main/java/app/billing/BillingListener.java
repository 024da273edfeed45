/*
 * Host callbacks for billing readiness, errors, subscription payloads and in-app purchase strings.
 */
package app.billing;

public interface BillingListener {
    void onError(int code);

    void onPurchase(String purchaseJson);

    void onReady();

    void onVerified(String purchaseJson, String signature);
}
