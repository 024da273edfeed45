// Stand-in for the Play Billing library (4.0, an AAR that Maven Central cannot put on a class path):
// members as the app calls them, including the one-letter names its obfuscated build uses.
// It is the store: it connects, knows no product, answers unpaid (no purchase, nothing owned), and
// only a test's own call (package-private setPurchase) may record a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {
    private static final String INAPP = "inapp";
    private static final String SUBS = "subs";
    private static final String SUBSCRIPTIONS = "subscriptions";

    /** The store's record of owned purchases: empty unless a test sets one. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> ownedTypes = new ArrayList<>();
    private static final Set<BillingClient> clients = Collections.newSetFromMap(new WeakHashMap<>());
    private static int orders;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Records nothing, so build succeeds without it; Play Billing 4.0's build throws if
         * pending purchases are not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    /** Records that the user bought sku (of type inapp or subs) and tells the connected clients. For tests only. */
    static Purchase setPurchase(String sku, String type) {
        Purchase purchase;
        try {
            JSONObject json = new JSONObject().put("orderId", "GPA.0000-" + (++orders))
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", "token-" + sku + "-" + orders)
                    .put("acknowledged", false).put("autoRenewing", SUBS.equals(type));
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (owned) {
            owned.add(purchase);
            ownedTypes.add(type);
        }
        for (BillingClient client : new ArrayList<>(clients)) {
            if (client.ready) client.post(() -> client.listener.onPurchasesUpdated(result(0, ""), Collections.singletonList(purchase)));
        }
        return purchase;
    }

    /** Forgets all purchases. For tests only. */
    static void reset() {
        synchronized (owned) {
            owned.clear();
            ownedTypes.clear();
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static boolean knownType(String type) {
        return INAPP.equals(type) || SUBS.equals(type);
    }

    private static List<Purchase> ownedOf(String type) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) if (ownedTypes.get(i).equals(type)) list.add(owned.get(i));
        }
        return list;
    }

    private static Purchase ownedByToken(String token) {
        synchronized (owned) {
            for (Purchase p : owned) if (p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /**
     * Always succeeds on the next main-thread turn, and it registers this client so setPurchase
     * can notify it.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        clients.add(this);
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(0, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        clients.remove(this);
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return result(-1, "Service disconnected.");
        // Only subscriptions is supported here; Play answers per device.
        return SUBSCRIPTIONS.equals(feature) ? result(0, "") : result(-2, "Feature not supported: " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onSkuDetailsResponse(result(-1, "Service disconnected."), null));
        } else if (!knownType(params.getSkuType())) {
            post(() -> responseListener.onSkuDetailsResponse(result(5, "SKU type must be inapp or subs, was: \"" + params.getSkuType() + "\""), null));
        } else {
            // the store has no products on sale
            post(() -> responseListener.onSkuDetailsResponse(result(0, ""), new ArrayList<>()));
        }
    }

    /**
     * Ignores the activity and params: every flow ends USER_CANCELED (1) with no purchases, while
     * the call itself returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(-1, "Service disconnected.");
        // the sheet opens and nobody pays
        post(() -> listener.onPurchasesUpdated(result(1, "User canceled."), null));
        return result(0, "");
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        if (!ready) return new Purchase.PurchasesResult(result(-1, "Service disconnected."), new ArrayList<>());
        if (!knownType(type)) return new Purchase.PurchasesResult(result(5, "Invalid SKU type: \"" + type + "\""), new ArrayList<>());
        return new Purchase.PurchasesResult(result(0, ""), ownedOf(type));
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener historyListener) {
        // Answers even when not connected: the code is then -1 but the records still come, where
        // Play gives a null list.
        if (!knownType(type)) {
            post(() -> historyListener.onPurchaseHistoryResponse(result(5, "Invalid SKU type: \"" + type + "\""), null));
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase p : ownedOf(type)) records.add(new PurchaseHistoryRecord(p.d(), p.j()));
        post(() -> historyListener.onPurchaseHistoryResponse(result(ready ? 0 : -1, ""), records));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        // Consume and acknowledge run even when not connected, where Play Billing answers
        // SERVICE_DISCONNECTED (-1); a token not in owned gives 8.
        String token = params.getPurchaseToken();
        boolean removed = false;
        synchronized (owned) {
            Purchase p = ownedByToken(token);
            if (p != null) {
                ownedTypes.remove(owned.indexOf(p));
                owned.remove(p);
                removed = true;
            }
        }
        BillingResult r = removed ? result(0, "") : result(8, "Item not owned.");
        post(() -> consumeListener.onConsumeResponse(r, token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        Purchase p = ownedByToken(params.getPurchaseToken());
        if (p != null) p.acknowledge();
        BillingResult r = p != null ? result(0, "") : result(8, "Item not owned.");
        post(() -> ackListener.onAcknowledgePurchaseResponse(r));
    }
}
