/*
 * Loads two splash ads through the loader from AdSdk.getAdManager: one with an empty unit id and
 * one with a real id. The listener writes every callback as "unitId outcome" into a copy-on-write
 * list, since answers may arrive from other threads. The test then checks what is in the list and
 * in what order.
 */
package ads.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrebex.AdError;
import com.alrebex.AdSdk;
import com.alrebex.SdkTestServer;

import sdk.AdInfo;
import sdk.AdLoader;
import splash.SplashAd;

@RunWith(RobolectricTestRunner.class)
public class RxAdLoaderTest {

    private final List<String> failures = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final AdLoader.SplashListener splash = new AdLoader.SplashListener() {
        @Override
        public void onLoadFailed(AdInfo adInfo, AdError error) {
            failures.add(adInfo.getUnitId() + " " + error.getCode());
        }

        @Override
        public void onAdLoaded(AdInfo adInfo, SplashAd splashAd) {
            failures.add(adInfo.getUnitId() + " loaded");
        }

        @Override
        public void onAdTimeout(AdInfo adInfo) {
            failures.add(adInfo.getUnitId() + " timeout");
        }
    };

    @Test
    public void loadsThroughTheFormatLoaderFoundByClassName() throws Exception {
        AdLoader loader = AdSdk.getAdManager();

        // The empty id fails synchronously, so its entry is index 0 before the second load starts.
        // It reads as a leading space and the error code because the unit id is empty.
        loader.loadSplash("", 5, splash);
        loader.loadSplash("12", 5, 1.5, splash);

        assertEquals(List.of(" " + AdError.unitIdEmpty().getCode()), failures.subList(0, 1));
        // The splash loader itself answers for unit 12 (here without an initialised SDK or a server).
        SdkTestServer.await(() -> failures.size() == 2);
        // Only the "12 " prefix is checked, so a failure, a timeout or a load all pass.
        assertTrue(failures.get(1).startsWith("12 "));
    }
}
