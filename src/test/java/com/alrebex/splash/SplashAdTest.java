/*
 * Loads splash offers through the ad manager and checks both outcomes. A unit whose image loads
 * becomes ready, is shown in a plain activity, and reports its impression, click and landing
 * requests to the server. A unit whose image fails ends in a load failure carrying the image error
 * code. Callbacks append labels to the inherited event list, and each test compares the full list,
 * so a stray timeout or second callback is caught.
 */
package com.alrebex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alrebex.AdError;
import com.alrebex.AdSdk;
import com.alrebex.FormatsTest;

import ja.SplashEventListener;
import rxserver.RxAdServer;
import sdk.AdInfo;
import sdk.AdLoader;
import splash.SplashAd;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends FormatsTest {

    private SplashAd loaded;

    @Test
    public void loadsTheOfferWithItsImageThenShowsAndReportsIt() throws Exception {
        startSdk();
        // Besides load and failure, the listener records a timeout label, which must not appear in
        // the expected list.
        AdSdk.getAdManager().loadSplash("71", 5000, new AdLoader.SplashListener() {
            @Override
            public void onLoadFailed(AdInfo adInfo, AdError error) {
                events.add("failed " + error);
            }

            @Override
            public void onAdLoaded(AdInfo adInfo, SplashAd splashAd) {
                events.add("loaded " + adInfo.getUnitId());
                loaded = splashAd;
            }

            @Override
            public void onAdTimeout(AdInfo adInfo) {
                events.add("timeout");
            }
        });
        await(() -> !events.isEmpty());
        assertTrue(loaded.isReady());

        loaded.setEventListener(new SplashEventListener() {
            @Override
            public void onClick(AdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onDismiss(AdInfo adInfo) {
                events.add("dismiss");
            }

            @Override
            public void onShowSuccess(AdInfo adInfo) {
                events.add("shown");
            }

            @Override
            public void onShowFailure(AdInfo adInfo, AdError error) {
                events.add("show failed " + error);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The splash view is built for a bare activity and shown by setting it as that activity's
        // content. The shown callback is awaited after it is attached.
        View view = loaded.getSplashView(activity);
        activity.setContentView(view);
        await(() -> events.contains("shown"));
        assertFalse("the shown offer is removed", loaded.isReady());

        ((ViewGroup) view).getChildAt(0).performClick();
        // These requests reach the server after the tap, so they are awaited. The expected events
        // end with dismiss, which follows the click with no further step by the test.
        await(() -> RxAdServer.pings().containsAll(List.of("/ping/imp/splash-1", "/ping/click/splash-1", "/landing/splash-1")));
        assertEquals(List.of("loaded 71", "shown", "click", "dismiss"), events);
    }

    @Test
    public void failsTheLoadWhenTheOffersImageDoesNotLoad() throws Exception {
        startSdk();
        // Unit 75 is the fixture offer whose image cannot be fetched, so the load must fail
        // instead of reporting loaded or timeout.
        AdSdk.getAdManager().loadSplash("75", 5000, new AdLoader.SplashListener() {
            @Override
            public void onLoadFailed(AdInfo adInfo, AdError error) {
                events.add("failed " + error.getCode());
            }

            @Override
            public void onAdLoaded(AdInfo adInfo, SplashAd splashAd) {
                events.add("loaded");
            }

            @Override
            public void onAdTimeout(AdInfo adInfo) {
                events.add("timeout");
            }
        });
        await(() -> !events.isEmpty());
        // Compares only the error code, so the assertion holds whatever message the error carries.
        assertEquals(List.of("failed " + AdError.imageLoadFailed().getCode()), events);
    }
}
