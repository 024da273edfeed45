/*
 * Drives MaxMediationAdapter through MaxAdapterHost against SdkTestServer loaded with a formats
 * file. The adapter is created by class name and its version string is checked. Initialization is
 * tried with a null and then a real app id, and the interstitial flow is run. The listener records
 * each callback as text, so one list comparison checks both the outcomes and their order. A show
 * before any load must fail, and a show after a successful load must display.
 */
package app.max.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrebex.SdkTestServer;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxAdapterHost;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;

import host.Console;

@RunWith(RobolectricTestRunner.class)
public class MaxMediationAdapterTest {

    /**
     * A copy-on-write list, so callbacks on other threads can append while the test thread polls
     * its size.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final MaxInterstitialAdapterListener interstitial = new MaxInterstitialAdapterListener() {
        @Override
        public void onInterstitialAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onInterstitialAdLoadFailed(MaxAdapterError error) {
            events.add("load failed " + error.getMessage());
        }

        @Override
        public void onInterstitialAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onInterstitialAdDisplayFailed(MaxAdapterError error) {
            events.add("display failed " + error.getCode());
        }

        @Override
        public void onInterstitialAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onInterstitialAdHidden() {
            events.add("hidden");
        }
    };

    @Test
    public void maxInitialisesLoadsAndShowsAnInterstitialThroughTheSdk() throws Exception {
        SdkTestServer.start("src/test/resources/rx/formats.json");
        MaxAdapter adapter = MaxAdapterHost.create("app.max.adapter.MaxMediationAdapter");
        assertEquals("21012", adapter.getAdapterVersion());

        // A null app id fails initialization with the message "appId is null". The valid id then
        // succeeds, and its message adds nothing after the space.
        MaxAdapterHost.initialize(null, (status, message) -> events.add(status + " " + message));
        MaxAdapterHost.initialize("app-1", (status, message) -> events.add(status + " " + message));
        await(() -> events.size() == 2);
        assertEquals(List.of("INITIALIZED_FAILURE appId is null", "INITIALIZED_SUCCESS "), events);

        events.clear();
        // Shown before any load, so the listener must get a display failure with
        // AD_DISPLAY_FAILED's code.
        MaxAdapterHost.showInterstitialAd("72", interstitial);
        MaxAdapterHost.loadInterstitialAd("72", "0.5", interstitial);
        // Two events are expected at this point: the earlier display failure and this load's
        // "loaded".
        await(() -> events.size() == 2);
        MaxAdapterHost.showInterstitialAd("72", interstitial);
        await(() -> events.size() == 3);
        assertEquals(List.of("display failed " + MaxAdapterError.AD_DISPLAY_FAILED.getCode(), "loaded", "displayed"), events);
    }

    /**
     * Unlike ConnectionTest.await, this helper never sleeps. It calls Console.settle(0) up to 100
     * times until the condition holds, then fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Console.settle(0);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
