/*
 * Checks that CampaignManager, once started on an activity, answers an EventBus SYNC by handing
 * goods data to the tracker's delegate. The test replaces the delegate on the DeferredTracker
 * singleton so that every payload sent is captured in a list. It then puts one goods item into the
 * FeatureManager remote config and publishes SYNC. Init must run first, with the main looper
 * drained, because isEnabled is checked before any goods are set.
 */
package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.FeatureManager;
import app.event.EventBus;
import app.event.EventType;
import app.model3.GoodsListResponse;
import app.tracking.BaseTracker;
import app.tracking.DeferredTracker;

/** P2: on SYNC, owned goods go to the script as events and the others as retarget data; the store owns nothing. */
@RunWith(RobolectricTestRunner.class)
public class CampaignManagerTest {

    @Test
    public void syncSendsUnownedGoodsAsRetargetData() {
        final List<String> sent = new ArrayList<>();
        // The delegate keeps only the data argument of each sendEvent call and returns true, so
        // the test compares payloads in the order they were sent.
        DeferredTracker.getInstance().setDelegate(new BaseTracker() {
            @Override
            protected boolean sendEvent(String name, String data) {
                sent.add(data);
                return true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignManager.getInstance().init(activity);
        // Init may post work to the main thread, and idling the looper runs that work before
        // isEnabled is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CampaignManager.getInstance().isEnabled());

        // Writes the remote config field directly with a single goods entry, so SYNC has exactly
        // one item to classify.
        FeatureManager.getInstance().remoteConfig = com.appsflyer.JsonCodec.getInstance().fromJson(
                "{\"goodsList\":[{\"goodsId\":\"vip\",\"goodsIcon\":\"7\",\"expireSeconds\":4102444800}]}",
                GoodsListResponse.class);
        EventBus.getInstance().publish(EventType.SYNC, null);

        // One payload carries the item's id and icon under keys "a" and "b". The other is an empty
        // array, because no goods are owned. The list comparison also fixes the order of the two
        // sends.
        assertEquals(List.of("[{\"a\":\"vip\",\"b\":\"7\"}]", "[]"), sent);
        // Detaches billing from this activity so that later tests do not reach it through the
        // shared facade.
        app.billing.BillingFacade.detach(activity);
    }
}
