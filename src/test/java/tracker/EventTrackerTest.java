/*
 * Sets the deferred tracker's delegate to one that records what it sends, then starts a plain
 * activity so the tracker registers. A data event published on the event bus should come out as
 * one JSON array entry. The detail key becomes a, and the offset becomes b as a string.
 */
package tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;
import app.event.EventType;
import app.tracking.BaseTracker;
import app.tracking.DeferredTracker;
import entity.StringPair;

/** P3: a pushed record with a new id reaches the script as retarget data (both topic names are hidden: "" picks records). */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void pushedRecordWithNewIdIsSentOn() {
        final List<String> sent = new ArrayList<>();
        // The delegate must be in place before the event is published, or the send would go
        // elsewhere.
        DeferredTracker.getInstance().setDelegate(new BaseTracker() {
            @Override
            protected boolean sendEvent(String name, String data) {
                sent.add(data);
                return true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get(); // the start registers the tracker
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getInstance().publish(EventType.DATA_EVENT,
                new StringPair("{\"count\":1,\"offset\":55,\"detail\":{\"key\":\"k1\"}}", ""));

        // Only detail.key and offset are carried over; count does not appear.
        assertEquals(List.of("[{\"a\":\"k1\",\"b\":\"55\"}]"), sent);
        app.billing.BillingFacade.detach(activity);
    }
}
