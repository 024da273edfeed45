/*
 * Checks that events the tracker fails to deliver are stored under their destination URL and
 * carried into later batches, while delivered ones are dropped, and that clearing empties the
 * store. Tracker work runs on the dispatcher, so the test queues a latch task behind it and waits
 * before reading the payload.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dispatch.AdDispatcher;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private final AdDispatcher dispatcher = new AdDispatcher();
    private final EventTracker tracker = new EventTracker(dispatcher);

    @Test
    public void refusedEventsAreKeptForTheNextBatchUntilCleared() throws Exception {
        // Nothing answers on port 1 of the loopback address, so sends there fail and their events
        // are kept.
        HashSet<String> closed = new HashSet<>(Collections.singleton("http://127.0.0.1:1/"));
        HashSet<String> server = new HashSet<>(Collections.singleton(ReportServer.start(0)));

        tracker.sendEvent(new JSONObject().put("n", 1), closed, 2);
        tracker.sendBatch(new JSONObject().put("n", 2), server, 1);
        tracker.sendBatch(new JSONObject().put("n", 3), closed, 1);
        finish();
        JSONObject kept = tracker.getPayload();
        assertEquals("[{\"n\":1},{\"n\":3}]", kept.getJSONArray("http://127.0.0.1:1/").toString());
        // The batch that reached the report server leaves no entry under that server's URL.
        assertFalse(kept.has(server.iterator().next()));

        tracker.clearEvents();
        finish();
        assertNull(tracker.getPayload());
    }

    /**
     * Returns once the dispatcher has run a task queued after all earlier work. Fails the test if
     * that takes more than 20 seconds.
     */
    private void finish() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        dispatcher.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
