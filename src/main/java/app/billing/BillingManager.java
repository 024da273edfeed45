/*
 * Wraps a Play Billing client bound to one Activity: the constructor builds the client, connects,
 * and calls onBillingReady once setup succeeds. Queries go through runWhenConnected, which runs
 * the work at once when connected or starts a new connection first. SKU details from
 * querySkuDetails are cached in skuDetailsMap, which the price getters, the subscription checks
 * and the launch methods read. Purchases from onPurchasesUpdated, or replayed from history and
 * queryPurchases through handlePurchaseHistory, go to processPurchase. It acknowledges or consumes
 * each one and, on success, records it in acknowledgedPurchases and tells the listener.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import pg.PurchaseInfo;
import util.codec.XorCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as the client's purchases listener in the constructor, so the results of
 * launchBillingFlow arrive in onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static String TAG = "";
    private static final String EMPTY_VALUE;

    static {
        // The static block runs once at class load; TAG then serves as the log tag for later
        // calls.
        TAG = XorCipher.xorDecode(new byte[]{}, "");
        EMPTY_VALUE = XorCipher.xorDecode(new byte[]{}, "");
    }

    private final Activity activity;
    /**
     * Set to null by endConnection and never rebuilt. Only endConnection and handlePurchaseHistory
     * check it for null; every other use assumes it is set.
     */
    private BillingClient billingClient;
    /**
     * True after a setup result of 0 and false after a service disconnect; runWhenConnected reads
     * it to decide whether to reconnect first.
     */
    private boolean connected;
    private final BillingListener listener;
    /**
     * Initial value of connectionState until the first setup result arrives.
     */
    public final static int NOT_SET = -1;
    public interface ResultCallback {
        void onResult(int responseCode);
    }
    /**
     * Filled by querySkuDetails according to the requested type; subsSkus is the fallback for the
     * subscription checks when no details are cached.
     */
    private Set<String> subsSkus = new ArraySet<>();
    private Set<String> inAppSkus = new ArraySet<>();
    /**
     * Created lazily by consumePurchase. Tokens are never removed, so each token is consumed at
     * most once per manager, even when the consume fails.
     */
    private Set<String> requestedTokens;
    /**
     * Cache of loaded details keyed by n(). Every read and write locks on the map itself.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Purchases whose acknowledge or consume returned 0. It is cleared before each history replay
     * and read by isOwned.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    /**
     * Last setup response code; isReady treats only 0 as ready.
     */
    private int connectionState = NOT_SET;
    public interface BillingListener {
        void onBillingReady();
        void onBillingError(int responseCode);
        void onPurchase(Purchase purchase);
        void onConsumed(String purchaseToken, int responseCode);
    }

    /**
     * enablePendingPurchases is called before build, and the connection starts straight away.
     * onBillingReady fires only when setup returns 0, and only if a listener was given.
     */
    public BillingManager(final Activity activity, final BillingListener listener) {
        Logger.logInfo(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        Logger.logInfo(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (BillingManager.this.listener != null)
                {
                    BillingManager.this.listener.onBillingReady();
                }
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
            }
        });
    }

    public Context getContext(){
        return activity;
    }

    /**
     * Reads connectionState rather than connected, so after a disconnect it stays true until a new
     * setup result replaces the code.
     */
    boolean isReady() {
        return connectionState == 0;
    }

    /**
     * The client is ended and dropped only while it reports ready; otherwise it is left in place.
     */
    public void endConnection() {
        Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns null for any SKU that querySkuDetails has not loaded.
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return skuDetailsMap.get(sku);
            }
        }
        return null;
    }

    public boolean launchPurchaseFlowForSku(String sku) {
        // Empty token and user id make launchBillingFlow build plain purchase params with no
        // upgrade data.
        return launchPurchaseFlowForSku(sku, "", "");
    }

    /**
     * Loads the purchase history of the given sku type and passes it on as if the purchases had just been updated.
     */
    public void queryPurchaseHistory(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                // When skuType equals the decoded constant and isSubscriptionSupported is false,
                // the query is skipped and nothing is handed on.
                if (skuType.equals(XorCipher.xorDecode(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }
                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records) {
                        // Any exception in this callback is only printed, so one failing record
                        // drops the whole batch before it reaches handlePurchaseHistory.
                        try {
                            if (billingResult.getResponseCode() == 0) {
                                // turn the history records back into purchases
                                List<Purchase> purchases = new ArrayList<>();
                                // Each record is rebuilt as a Purchase from its JSON and
                                // signature, so processPurchase gets the same type as from a live
                                // update.
                                for (PurchaseHistoryRecord record : records) {
                                    purchases.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }
                                Purchase.PurchasesResult result = new Purchase.PurchasesResult(billingResult, purchases);
                                Logger.logInfo(XorCipher.xorDecode(new byte[]{}, ""),
                                        XorCipher.xorDecode(new byte[]{}, "") + billingResult
                                        + XorCipher.xorDecode(new byte[]{}, "") + result.getPurchasesList());
                                // handlePurchaseHistory clears acknowledgedPurchases and then
                                // passes every rebuilt purchase through processPurchase.
                                handlePurchaseHistory(result);
                            } else {
                                XorCipher.xorDecode(new byte[]{}, "");
                                String.format(XorCipher.xorDecode(new byte[]{}, ""), Integer.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns an empty string when the SKU has no cached details or the cached entry is null; the
     * two getters below follow the same rule.
     */
    public String getOriginalPrice(String sku) {
        String originalPrice = "";
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) originalPrice = details.i();
            }
        }
        return originalPrice;
    }

    public String getPrice(String sku) {
        String price = "";
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) price = details.k();
            }
        }
        return price;
    }

    public String getPriceCurrencyCode(String sku) {
        String currencyCode = "";
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) currencyCode = details.m();
            }
        }
        return currencyCode;
    }

    /**
     * Returns 0 when no details are cached for the SKU.
     */
    public long getPriceAmountMicros(String sku) {
        long price = 0L;
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                SkuDetails details = skuDetailsMap.get(sku);
                if (details != null) price = details.l();
            }
        }
        return price;
    }

    /**
     * With cached details the answer comes from comparing q() with a decoded constant. Without
     * them it falls back to subsSkus membership or a constant prefix, the same rule
     * isSubscriptionPurchase uses.
     */
    public boolean isSubscription(String sku) {
        synchronized (skuDetailsMap) {
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).q(), XorCipher.xorDecode(new byte[]{}, ""));
            } else {
                return subsSkus.contains(sku) || sku.startsWith(XorCipher.xorDecode(new byte[]{}, ""));
            }
        }
    }

    /**
     * A synchronous feature check on the client; a non-zero code is logged and yields false.
     */
    public boolean isSubscriptionSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(XorCipher.xorDecode(new byte[]{}, ""));
        if (billingResult.getResponseCode() != 0) {
            Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == 0;
    }

    public int getConnectionState() {
        return connectionState;
    }

    private void processPurchase(final Purchase purchase) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.tag = AppHolder.tag;
        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
            purchaseInfo.sku = purchase.getSkus().get(0);
        }
        Logger.logInfo(TAG, String.format(XorCipher.xorDecode(new byte[]{}, ""), Boolean.valueOf(purchase.l()), Integer.valueOf(purchase.f()), purchase.d()));
        // only purchases in the purchased state are handled
        if (purchase.f() != 1) {
            return;
        }
        // Subscription purchases are acknowledged and all others are consumed. Either path records
        // the purchase and calls onPurchase only when the response is 0, so a failure only skips
        // that purchase.
        if (isSubscriptionPurchase(purchase)) {
            AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(ack, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // A non-zero result returns before the purchase is recorded, so isOwned keeps
                    // reporting false for it.
                    if (billingResult.getResponseCode() != 0) return;
                    acknowledgedPurchases.add(purchase);
                    listener.onPurchase(purchase);
                    Logger.logDebug(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + purchase.d());
                    // Analytics are sent only when c() is non-empty; the consume path below sends
                    // them unconditionally.
                    if (purchase != null && !TextUtils.isEmpty(purchase.c())) {
                        reportPurchaseAnalytics(purchase, XorCipher.xorDecode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            // Consuming lets the same in-app SKU be bought again, and the consumed purchase is
            // still recorded locally on success.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String sPurchaseToken) {
                    if (billingResult.getResponseCode() == 0) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchase(purchase);
                        Logger.logDebug(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + purchase.d());
                        reportPurchaseAnalytics(purchase, XorCipher.xorDecode(new byte[]{}, ""));
                    }
                }
            });
        }
        // Runs right after the async request is sent, before either callback, so it logs the
        // request and not its outcome.
        Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, "") + purchase + XorCipher.xorDecode(new byte[]{}, "") + purchase.j() + purchase.m());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Any non-zero code reaches onBillingError before the branch below, so a cancel with code
        // 1 gives both an error callback and a toast.
        if (responseCode != 0) listener.onBillingError(responseCode);
        // Code 0 with a null list falls into the else branch and, since 0 is neither 1 nor handled
        // otherwise, only logs.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                processPurchase(purchase);
            }
        } else {
            if (responseCode == 1) {
                // Handle an error caused by a user cancelling the purchase flow.

                Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, ""));
                Toast.makeText(activity,
                        XorCipher.xorDecode(new byte[]{}, ""),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                // Handle any other error codes.
                Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
            }
        }
    }

    /**
     * Returns false for an SKU with no cached details and does not fetch it. The map lock is held
     * while the flow launches.
     */
    public boolean launchPurchaseFlowForSku(final String sku, final String oldPurchaseToken, final String userId) {
        synchronized (skuDetailsMap) {
            if (!skuDetailsMap.containsKey(sku)) return false;
            return launchBillingFlow(skuDetailsMap.get(sku), oldPurchaseToken, userId);
        }
    }

    public boolean launchPurchaseFlow(final SkuDetails details) {
        return launchBillingFlow(details, "", "");
    }

    /**
     * Returns false without launching unless the last setup code was 0. Upgrade data is set
     * through a() and b() only when both oldPurchaseToken and userId are non-empty; if only one is
     * given, it is ignored.
     */
    public boolean launchBillingFlow(final SkuDetails details, final String oldPurchaseToken, final String userId) {
        if (!isReady()) return false;
        final String message = XorCipher.xorDecode(new byte[]{}, "") + oldPurchaseToken + XorCipher.xorDecode(new byte[]{}, "") + userId;
        BillingFlowParams purchaseParams = null;
        if (!TextUtils.isEmpty(oldPurchaseToken) && !TextUtils.isEmpty(userId)) {
            BillingFlowParams.Builder updateBuilder = BillingFlowParams.newBuilder().setSkuDetails(details).a(oldPurchaseToken);
            purchaseParams = updateBuilder.b(userId).build();
        } else {
            purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        }
        // True only when the launch itself returns 0; the purchase outcome comes later through
        // onPurchasesUpdated.
        int responseCode = billingClient.launchBillingFlow(activity, purchaseParams).getResponseCode();
        if (responseCode == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * When not connected, the runnable is handed to startConnection and runs only after a setup
     * result of 0; if setup fails, the runnable never runs.
     */
    private void runWhenConnected(final Runnable runnable) {
        if (connected)
            runnable.run();
        else
            startConnection(runnable);
    }

    /**
     * The SKUs are recorded by type before connecting, so the subscription fallback sees them even
     * if the query fails.
     */
    public void querySkuDetails(final String skuType, final List<String> skus, final SkuDetailsResponseListener callback) {
        if (TextUtils.equals(XorCipher.xorDecode(new byte[]{}, ""), skuType)) {
            subsSkus.addAll(skus);
        } else {
            inAppSkus.addAll(skus);
        }
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
                paramsBuilder.setSkusList(skus).setType(skuType);
                billingClient.querySkuDetailsAsync(paramsBuilder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                    synchronized (skuDetailsMap) {
                                        for (SkuDetails details : skuDetailsList) {
                                            Logger.logInfo(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + details);
                                            // Later queries for the same key overwrite the earlier
                                            // entry.
                                            skuDetailsMap.put(details.n(), details);
                                        }
                                    }
                                }
                                // The caller's callback gets the raw result and list whatever the
                                // response code, but only once the query has run after a
                                // connection.
                                callback.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * Deduplicates by token: after consumePurchase("t", ...) a second call with "t" only logs and
     * returns. The first call creates the set and skips the check because the set is empty.
     */
    public void consumePurchase(final String token, final String sku) {
        if (requestedTokens == null) {
            requestedTokens = new HashSet<>();
        } else if (requestedTokens.contains(token)) {
            Logger.logDebug(TAG, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        requestedTokens.add(token);

        final ConsumeResponseListener callback = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The listener gets the token and code for both success and failure, and the token
                // stays in requestedTokens either way.
                listener.onConsumed(purchaseToken, billingResult.getResponseCode());
            }
        };

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(token);
                billingClient.consumeAsync(consumeParams.build(), callback);
            }
        });
    }

    /**
     * Only the first SKU decides; an empty SKU list gives false.
     */
    public boolean isSubscriptionPurchase(Purchase purchaseItem) {
        synchronized (skuDetailsMap) {
            final ArrayList<String> skus = purchaseItem.getSkus();
            if (skus.isEmpty()) return false;
            final String sku = skus.get(0);
            if (skuDetailsMap.containsKey(sku)) {
                return TextUtils.equals(skuDetailsMap.get(sku).q(), XorCipher.xorDecode(new byte[]{}, ""));
            } else {
                return subsSkus.contains(sku) || sku.startsWith(XorCipher.xorDecode(new byte[]{}, ""));
            }
        }
    }

    /**
     * With a live client and code 0, clears acknowledgedPurchases and replays the list as a new
     * code-0 result. Because of that code, onPurchasesUpdated sends no onBillingError for the
     * replay.
     */
    private void handlePurchaseHistory(Purchase.PurchasesResult result) {
        if (billingClient != null && result.getResponseCode() == 0) {
            Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, ""));
            acknowledgedPurchases.clear();
            BillingResult.Builder responseCode = BillingResult.newBuilder().setResponseCode(0);
            onPurchasesUpdated(responseCode.build(), result.getPurchasesList());
        } else {
            Logger.logInfo(TAG, XorCipher.xorDecode(new byte[]{}, "") + result.getResponseCode() + XorCipher.xorDecode(new byte[]{}, ""));
        }
    }

    /**
     * Linear scan: true only for SKUs whose acknowledge or consume succeeded since the last
     * history replay.
     */
    public boolean isOwned(String sku) {
        synchronized (acknowledgedPurchases) {
            for (Purchase purchase : acknowledgedPurchases) {
                if (purchase.getSkus().contains(sku)) return true;
            }
        }
        return false;
    }

    /**
     * The client's queryPurchases returns its result directly, which goes straight to
     * handlePurchaseHistory.
     */
    public void queryPurchases(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                handlePurchaseHistory(billingClient.queryPurchases(skuType));
            }
        });
    }

    /**
     * Queries one type, then the second type when supported, and appends its purchases on success
     * to the first result's list. The combined result keeps the first query's code: if the first
     * fails with code 6, handlePurchaseHistory drops both lists.
     */
    public void refreshPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(XorCipher.xorDecode(new byte[]{}, ""));
                Logger.logDebug(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + (System.currentTimeMillis() - start) + XorCipher.xorDecode(new byte[]{}, ""));
                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult result = billingClient.queryPurchases(XorCipher.xorDecode(new byte[]{}, ""));
                    Logger.logDebug(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + (System.currentTimeMillis() - start) + XorCipher.xorDecode(new byte[]{}, ""));
                    Logger.logDebug(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + result.getResponseCode() + XorCipher.xorDecode(new byte[]{}, "") + result.getPurchasesList().size());
                    if (result.getResponseCode() == 0) {
                        purchasesResult.getPurchasesList().addAll(result.getPurchasesList());
                    } else {
                        Logger.logError(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Logger.logDebug(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
                } else {
                    Logger.logInfo(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + purchasesResult.getResponseCode());
                }
                handlePurchaseHistory(purchasesResult);
            }
        });
    }

    /**
     * connectionState is stored only after onConnected runs. On the first connection, isReady is
     * therefore still false (state -1) inside onBillingReady, so a launch from there returns
     * false.
     */
    public void startConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                XorCipher.xorDecode(new byte[]{}, "");
                String msg = XorCipher.xorDecode(new byte[]{}, "") + responseCode;
                if (responseCode == 0) {
                    connected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
                connectionState = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clears only connected; connectionState keeps the last setup code.
                connected = false;
            }
        });
    }

    /**
     * Sends nothing when the purchase has no SKU or its first SKU has no cached details.
     */
    private void reportPurchaseAnalytics(Purchase purchase, String skuType){
        if (purchase == null) return;
        final ArrayList<String> skus = purchase.getSkus();
        if (skus.isEmpty()) return;
        SkuDetails details = getSkuDetails(skus.get(0));
        if (details == null) return;

        String eventName = XorCipher.xorDecode(new byte[]{}, "");
        // The event name switches to a second decoded constant when skuType matches.
        if (TextUtils.equals(skuType, XorCipher.xorDecode(new byte[]{}, ""))) {
            eventName = XorCipher.xorDecode(new byte[]{}, "");
        }
        // Divides l() by one million, so 1,990,000 becomes 1.99.
        double price = ((double) details.l()) / 1000000;
        String currency = details.m();
        String orderId = purchase.c();
        // Each report sits in its own try block, so a failure in the first does not stop the
        // second.
        try {
            com.appsflyer.e_2.a(eventName, price, currency, orderId);
        } catch (Exception ex) {ex.printStackTrace();}
        try {
            String value = details.k() + XorCipher.xorDecode(new byte[]{}, "") + currency + XorCipher.xorDecode(new byte[]{}, "") + details.l();
            com.appsflyer.k_2.a(AppHolder.activity.getApplicationContext() , eventName , value);
        }
        catch (Exception ex)    {ex.printStackTrace();}
    }

}
