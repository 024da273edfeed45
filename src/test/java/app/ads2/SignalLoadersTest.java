/*
 * Builds the interstitial loader and the rewarded listener bridge directly and records every
 * callback through a dynamic proxy. It moves the main looper's clock so the load, open and close
 * callbacks arrive, and each test then asserts the exact order of the recorded events.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapi.AdUnitConfig;
import adevents.InterstitialAdEvents;
import adevents.RewardedAdEvents;

@RunWith(RobolectricTestRunner.class)
public class SignalLoadersTest {
    private final List<String> events = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // A call with exactly one argument records it after the name. A call with none or
            // several records the name alone, as with onAdLoaded.
            events.add(m.getName() + (a == null ? "" : a.length == 1 ? " " + a[0] : ""));
            return null;
        });
    }

    /**
     * The fixed unit config gives unit-1, the id that error messages carry.
     */
    private static final AdUnitConfig UNIT = new AdUnitConfig() {
        @Override public String getAdUnitId() { return "unit-1"; }
        @Override public String getAdString() { return "bid"; }
    };

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void interstitialLoadsWithSignalsShowsAndCloses() {
        InterstitialAdLoader loader = new InterstitialAdLoader(RuntimeEnvironment.getApplication(),
                () -> null, UNIT, error -> events.add("error " + error), recorder(InterstitialAdEvents.class));
        // Showing before any load yields the AD_NOT_LOADED error first.
        loader.show(null);
        loader.load(() -> events.add("loaded callback"));
        // 500 ms lets the load finish before the second show.
        pass(500);
        loader.show(null);
        pass(5000);
        assertEquals(List.of("error AD_NOT_LOADED unit-1", "onAdLoaded", "loaded callback", "onAdOpened", "onAdClosed"), events);
    }

    @Test
    public void interstitialWithoutSignalsReportsMissingSignals() {
        new InterstitialAdLoader(RuntimeEnvironment.getApplication(), null, UNIT,
                error -> events.add("error " + error), recorder(InterstitialAdEvents.class)).load(() -> events.add("loaded"));
        pass(500);
        assertEquals(List.of("error MISSING_SIGNALS unit-1"), events);
    }

    @Test
    public void rewardedBridgeReportsOpenRewardAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAd ad = new RewardedAd(activity, "unit-2");
        RewardedAdListenerBridge bridge = new RewardedAdListenerBridge(ad, recorder(RewardedAdEvents.class));
        // The bridge supplies separate callbacks for loading and for the show, and both report to
        // the same recorder.
        ad.loadAd(new AdRequest.Builder().build(), bridge.getLoadCallback());
        pass(500);
        ad.show(activity, bridge.getRewardedCallback());
        pass(5000);
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onUserEarnedReward", "onAdClosed"), events);
    }
}
