/*
 * Loads interstitial offers through the ad manager against the formats server that FormatsTest
 * starts. Load and show callbacks are recorded as labels in the inherited event list. The server's
 * ping log is checked for the expected video and tracking requests. The first test shows a video
 * interstitial and closes it from its screen, and the second loads an image offer that needs no
 * video.
 */
package com.alrebex.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrebex.AdError;
import com.alrebex.AdSdk;
import com.alrebex.AdSdkProvider;
import com.alrebex.FormatsTest;
import com.alrebex.open.R;

import host.Console;
import interstitial.InterstitialAd;
import interstitial.InterstitialAdShowListener;
import rxserver.RxAdServer;
import sdk.AdInfo;
import sdk.AdLoader;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends FormatsTest {

    /**
     * Set by the load listener on success. It is read only after the event list is non-empty, so a
     * failed load leaves it null and the following isReady call throws.
     */
    private InterstitialAd loaded;
    private final AdLoader.InterstitialListener loadListener = new AdLoader.InterstitialListener() {
        @Override
        public void onLoadFailed(AdInfo adInfo, AdError error) {
            events.add("failed " + error);
        }

        @Override
        public void onAdLoaded(AdInfo adInfo, InterstitialAd ad) {
            events.add("loaded " + adInfo.getUnitId());
            loaded = ad;
        }
    };

    @Test
    public void preloadsTheVideoThenShowsTheAdInItsScreen() throws Exception {
        startSdk();
        // The video file is fetched as part of the load, which is why its ping is already present
        // once the first event has arrived.
        AdSdk.getAdManager().loadInterstitial("73", 0.0, loadListener);
        await(() -> !events.isEmpty());
        assertTrue(RxAdServer.pings().contains("/video/inter-2.mp4"));
        assertTrue(loaded.isReady());

        loaded.setListener(new InterstitialAdShowListener() {
            @Override
            public void onAdShown(AdInfo adInfo) {
                events.add("shown");
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                events.add("closed");
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, AdError error) {
                events.add("show failed " + error);
            }
        });
        loaded.show();
        // Waits for both the shown callback and the loaded and impression pings, since the pings
        // can reach the server after the callback.
        await(() -> events.contains("shown") && RxAdServer.pings().containsAll(List.of("/ping/loaded/inter-2", "/ping/imp/inter-2")));
        Activity screen = AdSdkProvider.get().getActivity();
        assertTrue(screen instanceof RXInterstitialActivity);
        assertFalse("the shown offer is removed", loaded.isReady());

        // Lets 2500 ms of Console time pass before the close tap. The expected list has no click
        // label because only the close button is tapped.
        Console.settle(2500);
        screen.findViewById(R.id.roulax_close).performClick();
        assertEquals(List.of("loaded 73", "shown", "closed"), events);
        // Closing finishes the interstitial screen itself rather than only hiding the ad.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anImageOfferWithoutEndCardLoadsAndIsReadyWithoutAVideo() throws Exception {
        startSdk();
        // Uses the overload without a numeric argument, unlike the video test above.
        AdSdk.getAdManager().loadInterstitial("72", loadListener);
        await(() -> !events.isEmpty());
        assertEquals(List.of("loaded 72"), events);
        assertTrue(loaded.isReady());
    }
}
