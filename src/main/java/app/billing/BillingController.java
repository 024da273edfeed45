/*
 * A singleton that owns one BillingManager client and turns the client's callbacks into calls on
 * AppHolder.listener. attach replaces any existing client with a new one bound to the given
 * activity, and detach ends the connection and drops the client. queryPurchases records in-app and
 * subscription IDs and asks for SKU details for each type. A per-type flag is false while a
 * request is pending and becomes true again on success, and onReady fires when both flags are
 * true. onPurchase sends a purchase down the subscription path or the in-app path based on its
 * first SKU.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import analytics.EventTracker;
import util.codec.XorCipher;

class BillingController implements BillingManager.BillingListener {
    /**
     * Both ready flags start true, so a type that was never queried does not block isReady or
     * onReady. querySkuDetails clears a type's flag while its request is outstanding. A failed
     * response leaves the flag false.
     */
    private boolean subsReady;
    private boolean inappReady;
    /**
     * Set only on a successful SKU-details response and never reset. This lets isReady stay true
     * while a later query for an already confirmed type is still pending.
     */
    private boolean subsConfirmed;
    private boolean inappConfirmed;
    private BillingManager client;
    /**
     * These sets only grow. A purchase whose first SKU is in neither set is ignored by onPurchase.
     */
    private Set<String> inappSkus;
    private Set<String> subsSkus;
    private static String TAG = "";

    public boolean launchPurchaseFlow(final String id) {
        final boolean result = this.client.launchPurchaseFlowForSku(id);
        final String line = XorCipher.decode(new byte[]{}, "") + result;
        return result;
    }

    public String getPriceCurrencyCode(final String id) {
        return this.client.getPriceCurrencyCode(id);
    }

    private BillingController() {
        this.subsReady = true;
        this.inappReady = true;
        this.subsConfirmed = false;
        this.inappConfirmed = false;
        this.inappSkus = new ArraySet<>();
        this.subsSkus = new ArraySet<>();
    }

    public static BillingController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * isReady needs a connected client plus either both ready flags or both confirmed flags.
     * Example: both types succeeded once, then a new in-app query clears inappReady. defaultsReady
     * is then false but confirmedReady is true, so isReady still returns true.
     */
    public boolean isReady() {
        final boolean clientReady = this.client != null && this.client.isReady();
        final boolean defaultsReady = this.subsReady && this.inappReady;
        final boolean confirmedReady = this.subsConfirmed && this.inappConfirmed;
        final boolean isReady = this.client != null && clientReady && (defaultsReady || confirmedReady);
        final String line = XorCipher.decode(new byte[]{}, "") + isReady
                + XorCipher.decode(new byte[]{}, "") + clientReady
                + XorCipher.decode(new byte[]{}, "") + this.subsReady
                + XorCipher.decode(new byte[]{}, "") + this.inappReady
                + XorCipher.decode(new byte[]{}, "") + this.subsConfirmed
                + XorCipher.decode(new byte[]{}, "") + this.inappConfirmed;
        return isReady;
    }

    public long getPriceAmountMicros(final String id) {
        return this.client.getPriceAmountMicros(id);
    }

    public String getPrice(final String id) {
        return this.client.getPrice(id);
    }

    /**
     * With no client attached this returns false instead of throwing.
     */
    public boolean isOwned(final String id) {
        return this.client != null && this.client.isOwned(id);
    }

    public boolean launchPurchaseFlow(final String sku, final String oldPurchaseToken, final String userId) {
        final boolean result = this.client.launchPurchaseFlowForSku(sku, oldPurchaseToken, userId);
        final String line = XorCipher.decode(new byte[]{}, "") + result;
        return result;
    }

    /**
     * Runs only when the client's connection state is 0. It then makes two purchase queries, one
     * for each decoded type string.
     */
    public void restorePurchases() {
        if (this.client != null && this.client.getConnectionState() == 0) {
            this.client.queryPurchases(XorCipher.decode(new byte[]{}, ""));
            this.client.queryPurchases(XorCipher.decode(new byte[]{}, ""));
        }
    }

    /**
     * A null or empty array is skipped. IDs are stored even when querySkuDetails later skips the
     * request because the client is not connected.
     */
    public void queryPurchases(final String[] inappIds, final String[] subsIds) {
        XorCipher.decode(new byte[]{}, "");
        if (inappIds != null && inappIds.length > 0) {
            this.inappSkus.addAll(Arrays.asList(inappIds));
            querySkuDetails(XorCipher.decode(new byte[]{}, ""), inappIds);
        }
        if (subsIds != null && subsIds.length > 0) {
            this.subsSkus.addAll(Arrays.asList(subsIds));
            querySkuDetails(XorCipher.decode(new byte[]{}, ""), subsIds);
        }
    }

    public String getOriginalPrice(final String id) {
        return this.client.getOriginalPrice(id);
    }

    public void release(final Activity activity) {
    }

    /**
     * A second call does nothing, because the client is already null.
     */
    public void detach(final Activity activity) {
        if (this.client != null) {
            this.client.endConnection();
            this.client = null;
        }
    }

    /**
     * Detaching first ends the old client's connection before the new one replaces it, so only one
     * client is ever held.
     */
    public void attach(final Activity activity) {
        detach(activity);
        this.client = new BillingManager(activity, this);
    }

    /**
     * Does nothing, and leaves the flags as they are, when there is no client or the connection
     * state is not above NOT_SET. Any type string other than the decoded subscription string
     * clears the in-app flag.
     */
    private void querySkuDetails(final String skuType, final String[] ids) {
        if (this.client != null && this.client.getConnectionState() > BillingManager.NOT_SET) {
            final ArrayList<String> skuList = new ArrayList<>(Arrays.asList(ids));
            if (TextUtils.equals(XorCipher.decode(new byte[]{}, ""), skuType)) {
                this.subsReady = false;
            } else {
                this.inappReady = false;
            }
            this.client.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(final BillingResult result, final List<SkuDetails> items) {
                    // A null result counts as success, the same as b() returning 0.
                    if (result == null || result.b() == 0) {
                        XorCipher.decode(new byte[]{}, "");
                        final String line = XorCipher.decode(new byte[]{}, "") + skuType;
                        if (items != null) {
                            XorCipher.decode(new byte[]{}, "");
                            final String countLine = XorCipher.decode(new byte[]{}, "") + items.size();
                        }
                        if (TextUtils.equals(skuType, XorCipher.decode(new byte[]{}, ""))) {
                            BillingController.this.subsReady = true;
                            BillingController.this.subsConfirmed = true;
                        } else {
                            BillingController.this.inappReady = true;
                            BillingController.this.inappConfirmed = true;
                        }
                    } else {
                        XorCipher.decode(new byte[]{}, "");
                        final String line2 = XorCipher.decode(new byte[]{}, "") + skuType
                                + XorCipher.decode(new byte[]{}, "") + result.b()
                                + XorCipher.decode(new byte[]{}, "") + result.a();
                    }
                    // This check runs after both success and failure. Example: in-app and
                    // subscription queries are both pending; in-app succeeds, but subsReady is
                    // still false, so nothing fires; subscriptions then succeed and onReady fires.
                    // If only one type was queried, the other flag is still true from the
                    // constructor, so a single success is enough.
                    if (BillingController.this.subsReady && BillingController.this.inappReady) {
                        AppHolder.listener.onReady();
                    }
                }
            });
        }
    }

    @Override
    public void onBillingError(final int responseCode) {
        AppHolder.listener.onError(responseCode);
    }

    @Override
    public void onPurchase(final Purchase purchase) {
        // Only the first entry of k() is used to route the purchase, and an empty list ends the
        // call early.
        final ArrayList<String> skuList = purchase.k();
        final String line = XorCipher.decode(new byte[]{}, "") + skuList;
        if (skuList.isEmpty()) {
            XorCipher.decode(new byte[]{}, "");
            return;
        }
        final String SKU = skuList.get(0);
        Logger.logInfo(BillingController.TAG, XorCipher.decode(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(SKU)) {
            Log.e(BillingController.TAG, XorCipher.decode(new byte[]{}, ""));
            return;
        }
        // The subscription path needs both the client's subscription check and a registered
        // subscription ID. The string from d() is parsed as JSON and given the activity's package
        // name under a decoded key. If parsing fails, the listener receives an empty string.
        if (this.client.isSubscriptionPurchase(purchase) && this.subsSkus.contains(SKU)) {
            XorCipher.decode(new byte[]{}, "");
            EventTracker.logCountWith(XorCipher.decode(new byte[]{}, ""), 1, true);
            String payload = "";
            try {
                final JSONObject rootObject = new JSONObject(purchase.d());
                rootObject.put(XorCipher.decode(new byte[]{}, ""), AppHolder.activity.getPackageName());
                payload = rootObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppHolder.listener.onPurchase(payload);
            return;
        }
        // Also reached by a subscription whose SKU is in inappSkus but not in subsSkus. d() and
        // j() are passed to onVerified unchanged.
        if (this.inappSkus.contains(SKU)) {
            XorCipher.decode(new byte[]{}, "");
            EventTracker.logCountWith(XorCipher.decode(new byte[]{}, ""), 1, true);
            AppHolder.listener.onVerified(purchase.d(), purchase.j());
        }
    }

    @Override
    public void onConsumed(final String token, final int responseCode) {
        final String line = XorCipher.decode(new byte[]{}, "") + token
                + XorCipher.decode(new byte[]{}, "") + responseCode;
    }

    @Override
    public void onBillingReady() {
    }

    static {
        BillingController.TAG = "";
        BillingController.TAG = XorCipher.decode(new byte[]{}, "");
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, lazily, on the first getInstance call,
     * and class initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        static final BillingController INSTANCE;

        static {
            INSTANCE = new BillingController();
        }
    }
}
