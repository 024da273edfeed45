/*
 * Checks that DeferredTracker delivers native events to the game script through the delegate
 * AppActivity installs. It also checks that an event refused while another activity is current is
 * kept in the tracker's pending state. System.out is captured because script evaluation shows up
 * as printed "evalString" lines. The order matters: AppActivity must be current to deliver, a
 * plain Activity to be refused, and AppActivity again with initialized set before the flush.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G8: native events reach the game's script through the delegate AppActivity gives the tracker. */
@RunWith(RobolectricTestRunner.class)
public class DeferredTrackerTest {

    @Test
    public void eventsReachTheScriptAndRefusedValuesAreKeptForTheFlush() throws Exception {
        // Creating the game activity gives the tracker its script delegate.
        Robolectric.buildActivity(AppActivity.class).setup();
        DeferredTracker tracker = DeferredTracker.getInstance();
        PrintStream out = System.out;
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        // Redirects standard output into a buffer. The finally block restores it even when a
        // tracked call throws.
        System.setOut(new PrintStream(script, true));
        try {
            assertTrue(tracker.trackCampaign("summer"));
            tracker.onRewardedVideoAdShown("home");
            // The rewarded-video event is posted to the main thread, and idling delivers it before
            // output is restored.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(script.toString(), script.toString().contains("evalString summer")
                && script.toString().contains("evalString onRewardedVideoAdShownhome"));

        // A plain activity is now current, so trackCampaign returns false and keeps the value.
        Robolectric.buildActivity(Activity.class).setup(); // the script's activity is not current: refused and kept
        assertFalse(tracker.trackCampaign("winter"));
        // Reads the private pending field by reflection to see which campaign was kept.
        Field pending = DeferredTracker.class.getDeclaredField("pending");
        pending.setAccessible(true);
        assertEquals("winter", ((DeferredTracker.PendingState) pending.get(tracker)).campaign);

        Robolectric.buildActivity(AppActivity.class).setup();
        // The flush path is taken only with initialized set. It is reset in finally because
        // AppHolder is a shared singleton.
        AppHolder.getInstance().initialized = true;
        try {
            // the flush reports the tracker's state under a literal whose key is hidden: it ends there
            assertThrows(ArithmeticException.class, tracker::flushPending);
        } finally {
            AppHolder.getInstance().initialized = false;
        }
    }
}
