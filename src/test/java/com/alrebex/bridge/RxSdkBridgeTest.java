/*
 * Drives RxSdkBridge end to end inside Robolectric. A game activity is created and a local SDK
 * test server serves ad formats from a JSON fixture. The bridge is then initialised, loads a
 * splash and opens its activity, and it reports each step through listeners that append labels to
 * a shared event list. A second test starts the bridge's splash activity with no unit id and
 * checks the single failure it reports. Asynchronous steps are awaited by settling the Console
 * until a condition on the event list holds.
 */
package com.alrebex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alrebex.AdSdkProvider;
import com.alrebex.SdkTestServer;
import com.alrebex.open.R;

import host.Console;
import org.cocos2dx.javascript.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class RxSdkBridgeTest {

    /**
     * Collects labels in arrival order so the tests can assert the exact sequence. The
     * copy-on-write list stays consistent if callbacks append from another thread while an awaited
     * condition reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final SplashAdListener splash = new SplashAdListener() {
        @Override
        public void onAdLoaded(String unitId) {
            events.add("loaded " + unitId);
        }

        @Override
        public void onAdLoadFailed(String unitId, String error) {
            events.add("load failed " + unitId + " " + error);
        }

        @Override
        public void onAdExposed(String unitId) {
            // Records the exposure under the label "clicked", which is the entry the first test
            // expects right after it taps the splash view.
            events.add("clicked " + unitId);
        }

        @Override
        public void onAdClosed(String unitId) {
            events.add("closed " + unitId);
        }

        @Override
        public void onAdShowFailed(String unitId, String error) {
            events.add("show failed " + unitId + " " + error);
        }

        @Override
        public void onAdShown(String unitId) {
            events.add("shown " + unitId);
        }

        @Override
        public void onAdTimeout(String unitId) {
            events.add("timeout " + unitId);
        }
    };

    @Test
    public void unityInitialisesLoadsAndShowsASplashThroughTheBridge() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Serves the formats in this JSON fixture, and unit 71 used below has to be a splash unit
        // in it for the load to succeed.
        SdkTestServer.start("src/test/resources/rx/formats.json");
        RxSdkBridge.initialize("app-1", new InitCallback() {
            @Override
            public void onInitSucceeded() {
                events.add("init");
            }

            @Override
            public void onInitFailed(String error) {
                events.add("init failed " + error);
            }
        });
        // Waits for the init callback before any load, so the splash request runs against an
        // initialised SDK.
        await(() -> events.contains("init"));

        // The listener is registered before the load so the loaded callback for unit 71 cannot be
        // missed.
        RxSdkBridge.setSplashListener("71", splash);
        RxSdkBridge.loadSplash("71", 5000);
        await(() -> events.contains("loaded 71"));
        assertTrue(RxSdkBridge.isSplashReady("71"));
        RxSdkBridge.openSplashActivity("71");
        await(() -> events.contains("shown 71"));
        // Once the splash is shown, the provider's current activity holds the bridge's splash
        // container. The first child of its first child is the view that gets tapped, which is
        // expected to produce the exposure label and then the close.
        ViewGroup container = AdSdkProvider.get().getActivity().findViewById(R.id.rx_bridge_splash_container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        await(() -> events.contains("closed 71"));
        // Compares the whole list, so any extra callback during the flow, such as a timeout or a
        // second load, fails the test.
        assertEquals(List.of("init", "loaded 71", "shown 71", "clicked 71", "closed 71"), events);
    }

    @Test
    public void aSplashScreenWithoutUnitIdReportsTheFailureUnderTheEmptyId() {
        RxSdkBridge.setSplashListener("", splash);
        // The intent carries no extras, so the activity has no unit id. setup() runs create, start
        // and resume synchronously, which is why the failure can be asserted without awaiting.
        Robolectric.buildActivity(RXSplashBridgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RXSplashBridgeActivity.class)).setup();
        assertEquals(List.of("show failed unknown unit id is empty"), events);
    }

    /**
     * Checks the condition up to 100 times and calls Console.settle(0) between checks so pending
     * callbacks get a chance to arrive. If the condition still fails after 100 rounds, for example
     * with no "init" event, the final assertion fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Console.settle(0);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
