package app.billing;

public interface BillingListener {
    void onError(int code);

    void onPurchase(String skus);

    void onReady();

    void onVerified(String data, String signature);
}
