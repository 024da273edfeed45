/*
 * Drives the app-open ad flow of MediationFacade through the game activity's lifecycle. It moves
 * the main looper's clock with pass and treats the messages logged under the GMA tag as the record
 * of what happened. Conversion data in ConfigStore is filled before init so the manager finds its
 * platform and unit. The second test reaches the SDK ad through AdmobAppOpenAdManager's nested
 * field by reflection and shows it once outside the manager.
 */
package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads2.MediationFacade;
import analytics.config.ConfigStore;

/** M11: the AdMob app-open ad loads, shows each time the app comes to the foreground, and loads the next. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    /**
     * Runs the main looper tasks that fall due within the given time while advancing its clock.
     * Every delay in these tests is counted this way.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns only the message texts, in logging order, for the whole test so far.
     */
    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("GMA").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void appOpenAdShowsAtEachForeground() {
        // conversion data naming the platform and the unit under the keys the code looks up (hidden: "")
        ConfigStore.getInstance().getConversionData().put("platform", "");
        ConfigStore.getInstance().getConversionData().put("", "app-open-unit");
        MediationFacade.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        pass(500);
        // The first load is logged within 500 ms of setup, and no show happens at the first start.
        assertEquals(List.of("app open ad loaded for app-open-unit"), adLog());
        game.pause().stop();
        pass(1000);
        game.restart().resume();
        // 4000 ms lets the next load finish before the app leaves again, as the second loaded
        // entry shows.
        pass(4000);
        game.pause().stop();
        pass(1000);
        game.restart().resume();
        pass(500);
        assertEquals(List.of("app open ad loaded for app-open-unit", "app open ad shown over AppActivity",
                "app open ad loaded for app-open-unit", "app open ad shown over AppActivity"), adLog());
        pass(3000); // the last one closes
    }

    @Test
    public void anAdThatFailsToShowMakesWayForTheNext() throws Exception {
        ConfigStore.getInstance().getConversionData().put("platform", "");
        ConfigStore.getInstance().getConversionData().put("", "app-open-unit");
        MediationFacade.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        pass(500);
        // the loaded ad was shown once elsewhere, so the SDK refuses to show it again
        AppOpenAd refused = (AppOpenAd) field(field(AdmobAppOpenAdManager.getInstance(), "appOpenAd"), "appOpenAd");
        refused.setFullScreenContentCallback(new FullScreenContentCallback() { });
        refused.show(game.get());
        leaveAndReturn(game);
        pass(500);
        leaveAndReturn(game);
        pass(3500);
        // The full log is compared, so each return's outcome and each following load must appear
        // in exactly this order.
        assertEquals(List.of("app open ad loaded for app-open-unit", "app open ad shown over AppActivity",
                "app open ad loaded for app-open-unit", "app open ad shown over AppActivity",
                "app open ad loaded for app-open-unit"), adLog());
    }

    /**
     * Backgrounds the game for one second of looper time and then brings it back to the
     * foreground.
     */
    private static void leaveAndReturn(ActivityController<AppActivity> game) {
        game.pause().stop();
        pass(1000);
        game.restart().resume();
    }

    /**
     * Reads a field declared on the owner's own runtime class, bypassing access checks.
     * getDeclaredField does not find inherited fields, so a field moved into a superclass would
     * throw here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
