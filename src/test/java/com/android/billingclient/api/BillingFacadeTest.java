/*
 * Exercises app.billing.BillingFacade against the test BillingClient in this package, whose
 * purchase state is set only here and cleared after each test. Creating the activity attaches
 * billing first. The test then re-attaches with its own listener and issues queries, a launch and
 * a refresh. It idles the main looper before each check so queued client callbacks have run.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingFacade;
import app.billing.BillingListener;

/** P1 through app.billing.BillingFacade against the store stand-in; only this test's own call sets a purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingFacadeTest {
    /**
     * Listener calls in arrival order. The test expects nothing until the purchase is set, and
     * after that a single purchase entry.
     */
    private final List<String> calls = new ArrayList<>();
    private final BillingListener listener = new BillingListener() {
        @Override public void onError(int code) { calls.add("error " + code); }
        @Override public void onPurchase(String purchaseJson) { calls.add("purchase " + purchaseJson); }
        @Override public void onReady() { calls.add("ready"); }
        @Override public void onVerified(String data, String signature) { calls.add("verified " + data); }
    };

    @After
    public void forget() {
        // Clears the purchase set through BillingClient.setPurchase so it cannot carry into
        // another test.
        BillingClient.reset();
    }

    @Test
    public void connectsAnswersUnpaidAndOwnsOnlyWhatATestBought() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingFacade.isReady()); // the app attached billing when the activity was created
        BillingFacade.init(activity, listener); // a second attach ends the first client
        shadowOf(Looper.getMainLooper()).idle();

        BillingFacade.setTag("shop");
        BillingFacade.queryPurchases(new String[]{"gems"}, new String[]{"vip"});
        BillingFacade.launch("vip");
        BillingFacade.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        // the SKU type names are hidden: the store refuses both detail queries, so no price and no "ready"
        assertFalse(BillingFacade.isReady());
        assertEquals("", BillingFacade.getPrice("vip"));
        assertFalse(BillingFacade.isPurchased("vip"));
        assertEquals(List.of(), calls);

        // Setting the subscription makes the client report it. After idling, the facade owns "vip"
        // and forwards exactly one purchase callback.
        BillingClient.setPurchase("vip", "subs");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingFacade.isPurchased("vip"));
        assertEquals(1, calls.size());
        // Strips the "purchase " prefix the listener added, leaving the purchase JSON the facade
        // passed on.
        JSONObject sent = new JSONObject(calls.get(0).substring("purchase ".length()));
        assertEquals("vip", sent.getString("productId"));
        assertEquals(activity.getPackageName(), sent.getString(""));

        // Detaching drops what the facade owns, so isPurchased turns false while the client's
        // purchase is still set until the reset.
        BillingFacade.detach(activity);
        assertFalse(BillingFacade.isPurchased("vip"));
    }
}
