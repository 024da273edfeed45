/*
 * Builds AppActivity so it is the current activity, then captures System.out, where the script
 * evaluation shows up as a line starting with evalString. trackCampaign returns true, and the
 * campaign text appears once the main looper runs. After a plain Activity is built, trackCampaign
 * returns false.
 */
package app.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventBridgeTest {

    @Test
    public void eventsReachTheScriptOnlyWhileTheCocosActivityIsCurrent() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdEventBridge bridge = new AdEventBridge();
        PrintStream out = System.out;
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        System.setOut(new PrintStream(script, true));
        try {
            assertTrue(bridge.trackCampaign("summer"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // System.out is restored in finally so a failure does not leave later tests writing
            // into the buffer.
            System.setOut(out);
        }
        assertTrue(script.toString().startsWith("evalString ") && script.toString().contains("summer"));
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(bridge.trackCampaign("winter"));
    }
}
