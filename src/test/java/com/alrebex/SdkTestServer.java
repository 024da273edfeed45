/*
 * Helpers shared by the SDK tests. start runs RxAdServer with a JSON file and points AdSdk at the
 * URL it returns. await polls a condition while running the main looper.
 */
package com.alrebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import rxserver.RxAdServer;

/** Points the ad SDK at the ad-server stand-in serving src/test/resources/rx/ad-server.json. */
public final class SdkTestServer {

    private SdkTestServer() {
    }

    public static void start() throws Exception {
        start("src/test/resources/rx/ad-server.json");
    }

    public static void start(String file) throws Exception {
        AdSdk.setServerUrl(RxAdServer.start(0, file));
    }

    /** Runs the main looper until the condition holds (the SDK's workers post their results there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise there are up to 500 rounds of idling plus a 20 ms sleep, which is at least ten
        // seconds, before the assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
