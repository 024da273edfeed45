/*
 * Drives the MediationFacade singleton with a Robolectric AppActivity and moves the main looper's
 * clock by hand, so each ad's show, reward and close callbacks arrive on a controlled schedule.
 * Listeners are dynamic proxies that write "prefix method firstArg" into one list. Every test
 * asserts that list's exact order, which makes the interleaving of the rewarded and interstitial
 * paths visible.
 */
package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import listener.AdListener;
import spin.SpinAdListener;

/** The placement calls the game's script makes through MediationFacade (M2-M4, M7, M9). */
@RunWith(RobolectricTestRunner.class)
public class MediationFacadeTest {
    private final List<String> events = new ArrayList<>();
    private final MediationFacade facade = MediationFacade.getInstance();
    private Activity activity;
    private FrameLayout container;

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, String prefix) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Calls to Object's own methods are answered without recording: equals compares by
            // identity, so listeners can be compared, and the others return 0.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : 0;
            // Only the first argument, the placement, goes into the record.
            events.add(prefix + m.getName() + " " + a[0]);
            return null;
        });
    }

    private static void pass(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due in that
        // span, which is how the ads' delayed callbacks arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        container = new FrameLayout(activity);
        facade.init(activity, container);
        // the MAX unit ids of AdUnitIds are hidden (""), so the test gives its own
        RewardedManager.getInstance().setAdUnitIdAndLoad("reward-unit");
        InterstitialManager.getInstance().setAdUnitIdAndLoad("inter-unit");
        facade.setRewardListener(recorder(AdListener.class, "reward."));
        facade.setInterstitialListener(recorder(AdListener.class, "inter."));
        // One second lets both first loads finish before any test asks whether an ad is ready.
        pass(1000);
    }

    @Test
    public void rewardedAdForAPlacementShowsRewardsAndCloses() {
        assertTrue(facade.isAdReady("home"));
        facade.claimAd("home");
        // Four seconds cover the whole show, from shown through reward to close.
        pass(4000);
        assertEquals(List.of("reward.onAdShown home", "reward.onAdRewarded home", "reward.onAdClosed home"), events);
        // The next ad is loaded only after the close, and it needs another second before
        // isAdLoaded sees it.
        pass(1000);
        assertTrue("the next one is loaded", facade.isAdLoaded("home"));
    }

    @Test
    public void whileNoRewardedIsLoadedAnInterstitialStandsInAndRewardsOnce() {
        facade.claimAd("home");    // the rewarded ad is on screen, none is loaded
        facade.showAd("shop");    // so the interstitial stands in
        pass(4000);
        assertEquals(List.of("reward.onAdShown home", "inter.onAdShown shop",
                "reward.onAdRewarded home", "reward.onAdClosed home",
                "reward.onAdRewarded shop", "reward.onAdClosed shop", "inter.onAdClosed shop"), events);
        events.clear();
        facade.showInterstitial("level");  // a later plain interstitial grants no reward
        pass(4000);
        assertEquals(List.of("inter.onAdShown level", "inter.onAdClosed level"), events);
    }

    @Test
    public void aRequestWhileNothingIsLoadedLeavesAPlainInterstitialUnrewarded() {
        facade.claimAd("home");    // the rewarded ad is on screen
        facade.showInterstitial("level");  // and a plain interstitial
        facade.showAd("shop");    // nothing is loaded to show
        pass(4000);
        // shop gets no callback at all, and level, shown as a plain interstitial, gets no reward.
        assertEquals(List.of("reward.onAdShown home", "inter.onAdShown level", "reward.onAdRewarded home",
                "reward.onAdClosed home", "inter.onAdClosed level"), events);
    }

    @Test
    public void interstitialForAPlacementSetsTheLastAdTime() {
        long before = AdManager.getInstance().getLastAdTime();
        facade.showInterstitial("level");
        pass(4000);
        assertEquals(List.of("inter.onAdShown level", "inter.onAdClosed level"), events);
        // Only an increase is checked, not a value, so the test does not depend on where the clock
        // starts.
        assertTrue(AdManager.getInstance().getLastAdTime() > before);
    }

    @Test
    public void bannerIsShownPositionedAndRemoved() {
        // The banner is taken as the container's first child, which init is expected to have
        // added.
        View banner = container.getChildAt(0);
        facade.setBannerPosition(Gravity.TOP);
        // Gravity.TOP is combined with CENTER_HORIZONTAL, so the banner stays centred across the
        // width.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        facade.removeBanner();
        assertNull(banner.getParent());
    }

    @Test
    public void spinAdLoadsOpensAndCompletes() {
        facade.addSpinListener(recorder(SpinAdListener.class, ""));
        // Opening before any icon is loaded gives onFailed wheel, the first recorded event.
        facade.openSpinAd("wheel");
        facade.loadSpinIcon("wheel");
        pass(500);
        assertTrue(facade.isOkSpinIconReady("wheel"));
        facade.openSpinAd("wheel");
        pass(4000);
        assertEquals(List.of("onFailed wheel", "onStarted wheel", "onCompleted wheel"), events);
        // After completion the interactive ad counts as not ready, even though the icon was ready
        // before.
        assertFalse(facade.isOkSpinInteractiveReady("wheel"));
    }
}
