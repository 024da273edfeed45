/*
 * Base class for the full-screen format tests. startSdk serves formats.json, initializes the SDK,
 * waits for the init callback, and clears the event list so that subclasses see only their own
 * events. await drives the whole app through Console.settle for up to 100 rounds, where
 * SdkTestServer.await only runs the main looper.
 */
package com.alrebex;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.Console;
import rxserver.RxAdServer;

/** The full-screen formats' tests: the ad server stand-in with their offers, an initialised SDK, and the events heard. */
public abstract class FormatsTest {

    protected final List<String> events = new CopyOnWriteArrayList<>();

    protected void startSdk() throws Exception {
        SdkTestServer.start("src/test/resources/rx/formats.json");
        AdSdk.initialize("app-1", new AdSdk.AdSdkInitListener() {
            @Override
            public void onInitSucceeded() {
                events.add("init");
            }

            @Override
            public void onInitFailed(AdError error) {
                events.add("init failed");
            }
        });
        await(() -> events.contains("init"));
        // Clearing here removes the init entry, so each test's assertions start from an empty
        // list.
        events.clear();
    }

    /** Lets the app run (main looper, workers, the activities and services it starts) until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Console.settle(0);
        }
        // The failure message includes the server's recorded pings, which shows how far the flow
        // got before it stalled.
        assertTrue("timed out " + RxAdServer.pings(), condition.getAsBoolean());
    }
}
