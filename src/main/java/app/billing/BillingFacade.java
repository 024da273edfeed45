/*
 * A static entry point that forwards calls to the BillingController singleton. init must run
 * first. It turns logging on or off according to whether the app is debuggable, stores the
 * activity and listener in AppHolder, attaches a new billing client, and logs an event with a
 * two-entry map. Purchase launches are posted to the stored activity's UI thread.
 */
package app.billing;

import android.app.Activity;

import androidx.collection.ArrayMap;

import analytics.EventTracker;
import util.codec.XorCipher;

public class BillingFacade {

    private static String TAG = XorCipher.decode(new byte[]{}, "");

    public static void init(final Activity activity, final BillingListener listener) {
        // Logging is decided per init call, so a later init with a different activity can change
        // it.
        Logger.setEnabled(ads2.AppHolder.isDebuggable(activity));
        AppHolder.activity = activity;
        AppHolder.listener = listener;
        // Each init replaces the previous client, because attach detaches the old one first.
        BillingController.getInstance().attach(activity);
        // Double-brace initialisation creates an anonymous ArrayMap subclass that is filled with
        // two decoded key and value pairs.
        final ArrayMap<String, Object> map = new ArrayMap<String, Object>() {{
            put(XorCipher.decode(new byte[]{}, ""),
                    XorCipher.decode(new byte[]{}, ""));
            put(XorCipher.decode(new byte[]{}, ""),
                    XorCipher.decode(new byte[]{}, ""));
        }};
        EventTracker.logMapEvent(XorCipher.decode(new byte[]{}, ""), map);
    }

    public static void detach(final Activity activity) {
        BillingController.getInstance().detach(activity);
    }

    public static void release(final Activity activity) {
        BillingController.getInstance().release(activity);
    }

    public static String getOriginalPrice(final String id) {
        return BillingController.getInstance().getOriginalPrice(id);
    }

    public static boolean isPurchased(final String id) {
        final boolean result = BillingController.getInstance().isOwned(id);
        final String line = id + XorCipher.decode(new byte[]{}, "") + result;
        return result;
    }

    public static void setTag(final String tag) {
        AppHolder.tag = tag;
    }

    public static void launch(final String id) {
        // Launches with an empty old purchase token and an empty user ID.
        launchPurchaseFlowOnUi(id, "", "");
    }

    public static String getPriceCurrencyCode(final String id) {
        return BillingController.getInstance().getPriceCurrencyCode(id);
    }

    public static boolean isReady() {
        return BillingController.getInstance().isReady();
    }

    public static String getPrice(final String id) {
        return BillingController.getInstance().getPrice(id);
    }

    public static void queryPurchases(final String[] inappIds, final String[] subsIds) {
        BillingController.getInstance().queryPurchases(inappIds, subsIds);
    }

    /**
     * This has no effect unless the client's connection state is 0.
     */
    public static void refresh() {
        BillingController.getInstance().restorePurchases();
    }

    /**
     * Depends on AppHolder.activity having been set by init. The boolean result of
     * launchPurchaseFlow is dropped, so the caller never learns whether the flow started.
     */
    public static void launchPurchaseFlowOnUi(final String sku, final String oldPurchaseToken, final String userId) {
        AppHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingController.getInstance().launchPurchaseFlow(sku, oldPurchaseToken, userId);
            }
        });
    }

    public static long getPriceAmountMicros(final String id) {
        return BillingController.getInstance().getPriceAmountMicros(id);
    }
}
