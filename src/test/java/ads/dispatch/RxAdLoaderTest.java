package ads.dispatch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alrebex.AdError;
import com.alrebex.AdSdk;
import com.alrebex.splash.SplashAdLoader;

import sdk.AdInfo;
import sdk.BannerAdListener;

@RunWith(RobolectricTestRunner.class)
public class RxAdLoaderTest {

    private final List<String> failures = new ArrayList<>();

    private final BannerAdListener.SplashListener splash = new BannerAdListener.SplashListener() {
        @Override
        public void onLoadFailed(AdInfo adInfo, AdError error) {
            failures.add(adInfo.getUnitId() + " " + error.getCode());
        }

        @Override
        public String toString() {
            return "splash listener";
        }
    };

    @Test
    public void loadsThroughTheFormatLoaderFoundByClassName() {
        BannerAdListener loader = AdSdk.getAdManager();

        loader.loadSplash("", 5, splash);
        loader.loadInterstitial("34", (adInfo, error) -> failures.add(adInfo.getUnitId() + " " + error.getCode()));
        loader.loadSplash("12", 5, 1.5, splash);

        assertEquals(List.of(" " + AdError.unitIdEmpty().getCode(), "34 " + AdError.classNotFound().getCode()), failures);
        assertEquals("12 5 1.5 splash listener", SplashAdLoader.lastLoad);
    }
}
