/*
 * Starts the app under Robolectric and checks its startup wiring. This covers the application
 * class and its static context, the resumed game activity with billing attached, and the ads set
 * up at start. Rewarded events from those ads reach the game script as evalString lines on
 * standard output.
 */
package com.crazycube.robcoin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads2.MediationFacade;
import ads2.RewardedManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndShowsTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MYApplication);
        assertSame(RuntimeEnvironment.getApplication(), MYApplication.getAppContext());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(controller.get().isResumed());
        // AnalyticsFacade's activity callbacks attached billing to the game activity
        assertTrue(app.billing.BillingFacade.isReady());
    }

    /** M1: ads wired at the start put the MAX banner in the game's frame and pass a rewarded ad's events to the script. */
    @Test
    public void adsAreWiredAtTheStart() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The game frame is the content view's first child, and the MAX banner is expected to be
        // the frame's first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof MaxAdView);
        RewardedManager.getInstance().setAdUnitIdAndLoad("reward-unit"); // the MAX unit ids are hidden ("")
        // Half a second of looper time lets the rewarded unit load before it is claimed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Standard output is swapped for a buffer to capture the script calls. The finally block
        // restores it even if the claim throws, so later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        System.setOut(new PrintStream(script, true));
        try {
            MediationFacade.getInstance().claimAd("home");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        } finally {
            System.setOut(out);
        }
        // Each event line ends with the placement name "home" that was passed to claimAd.
        assertTrue(script.toString().contains("evalString onRewardedVideoAdShownhome"));
        assertTrue(script.toString().contains("evalString onRewardedVideoAdRewardedhome"));
    }
}
