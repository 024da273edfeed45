/*
 * Calls JsBridge's static entry points the way the game script does once AppActivity runs, grouped
 * by area: ads, analytics, settings, server requests with clock and billing, and device calls with
 * the game-ready handshake. Results are checked through what gets printed to System.out,
 * Robolectric's log and activity shadows, and singleton state. Each test starts from a freshly
 * created game activity and a drained looper. Tests that touch shared singletons or servers
 * restore them in finally blocks.
 */
package app.tracking;

import static app.loader.ConnectionTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import ads2.RewardedManager;
import app.session.ConnectionSession;
import app.session.SessionManager;
import gameserver.GameServer;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game script's calls into JsBridge (G3-G7), as LayaAir makes them once the game's activity runs. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work the activity posted while it was being set up.
        pass(0);
    }

    /**
     * Moves the main looper's clock forward by the given time and runs everything that falls due.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the calls print for the script engine (CallBackToJS, evalString) and the stand-in servers. */
    private static String printed(ThrowingRunnable calls) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            calls.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * Lets printed run blocks that throw checked exceptions, which Runnable does not allow.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * True when any message logged under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Looks up the field only on the target's runtime class, so inherited fields are not found.
     * Access checks are turned off before writing.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void adCallsReachMediationAndAnswerThroughCallBackToJS() throws Exception {
        // the MAX unit ids are hidden (""), so the test gives its own, as MediationFacadeTest does
        RewardedManager.getInstance().setAdUnitIdAndLoad("reward-unit");
        // One second on the looper clock lets the rewarded ad finish loading before readiness is
        // checked.
        pass(1000);
        assertTrue(JsBridge.isAdReady("home"));
        String out = printed(() -> {
            JsBridge.callbackHas("has", "home");
            JsBridge.callbackEventPending("pending", "home");
            assertTrue(JsBridge.claimAd("home"));
            // Four seconds on the clock let the shown ad's later events fall due before
            // flushEvents runs.
            pass(4000);
            JsBridge.flushEvents();
            pass(0);
        });
        assertTrue(out, out.contains("CallBackToJS has  true") && out.contains("CallBackToJS pending  true"));
        // Both the shown event and the banner close event must have reached the script.
        assertTrue(out, out.contains("evalString onRewardedVideoAdShownhome") && out.contains("evalString onBannerAdClosed"));
    }

    @Test
    public void analyticsCallsReachTheBackEnds() {
        ShadowLog.clear();
        // The params JSON reaches the analytics log as a map, {level=3}, with the value 7 after
        // it.
        JsBridge.sendMapUrl("level_up", "{\"level\":\"3\"}", 7);
        JsBridge.sendLogEvent("tutorial_done");
        JsBridge.sendWithFlag("login", true);
        // Of the two sendWithFlag calls, only "login" produces an "event" log under
        // AttributionSdk2.
        JsBridge.sendWithFlag("", true); // an empty name is dropped
        // The config JSON is logged unchanged under AttributionSdk.
        JsBridge.applyConfig("{\"debug\":true}");
        pass(0);
        assertTrue(logged("AnalyticsSdk", "event level_up {level=3} value 7"));
        assertTrue(logged("AnalyticsSdk", "event tutorial_done"));
        assertEquals(1, ShadowLog.getLogsForTag("AttributionSdk2").stream().filter(item -> item.msg.startsWith("event ")).count());
        assertTrue(logged("AttributionSdk", "log {\"debug\":true}"));
    }

    @Test
    public void settingsAreReadByKeyFromTheRemoteConfig() throws Exception {
        // nothing in the app fills the legacy path's remote config yet: the test gives its JSON
        set(remoteconfig.ConfigStore.getInstance(), "serializedData", "{\"channel\":\"store\",\"scale\":2.5,\"featureOn\":true}");
        try {
            assertEquals("store", JsBridge.getStringSetting("channel", "none"));
            // A delta of 0 demands exactly 2.5 from the stored JSON number.
            assertEquals(2.5F, JsBridge.getFloatSetting("scale", 1F), 0F);
            assertTrue(JsBridge.getBooleanSetting("featureOn", false));
            assertTrue(JsBridge.containsSetting("scale"));
            // An empty key is never found, and getStringSetting returns the given default for it.
            assertFalse(JsBridge.containsSetting(""));
            assertEquals("none", JsBridge.getStringSetting("", "none"));
        } finally {
            set(remoteconfig.ConfigStore.getInstance(), "serializedData", "");
        }
    }

    @Test
    public void serverRequestsPurchasesBillingStateAndClock() throws Exception {
        set(ConnectionSession.getInstance(), "endpoints", new String[]{"ws://127.0.0.1:" + GameServer.start(0) + "/"});
        try {
            String out = printed(() -> {
                SessionManager.getInstance().start();
                await(() -> SessionManager.getInstance().getState() == SessionManager.State.CONNECTED);
                // "7" is sent as a request body {"millis":7}. The non-numeric "rule" must not
                // appear in the output.
                JsBridge.saveSetting("7");
                JsBridge.saveSetting("rule"); // not an id: not sent
                // the handshake's code key is hidden, so the session never logs in and account requests stay unsent
                JsBridge.setValue("Alice");
                // Gives any request that would be sent half a second to go out before the output
                // is checked.
                Thread.sleep(500);
            });
            assertTrue(out, out.contains("request  {\"millis\":7}"));
            assertFalse(out, out.contains("rule") || out.contains("Alice"));
        } finally {
            SessionManager.getInstance().stop();
            GameServer.stop();
        }
        // Taken before the clock callback, so its reported value must be at least this.
        long before = System.currentTimeMillis();
        String out = printed(() -> {
            JsBridge.callbackFlag("flag");
            JsBridge.callbackLong("clock");
        });
        assertTrue(JsBridge.getFlagSetting()); // billing was attached when the game's activity was created
        assertTrue(out, out.contains("CallBackToJS flag  true"));
        // Reads the number after "clock  ", a prefix of seven characters, so callbackLong must
        // report a time in milliseconds no earlier than before.
        assertTrue(Long.parseLong(out.substring(out.indexOf("clock  ") + 7).trim()) >= before);
    }

    @Test
    public void deviceCallsAndTheGameReadyHandshake() throws Exception {
        assertEquals(Locale.getDefault().getCountry(), JsBridge.getCountry2());
        // The app's own package counts as present, and an empty name does not.
        assertTrue(JsBridge.checkConfig(activity.getPackageName()));
        assertFalse(JsBridge.checkConfig(""));
        assertTrue(printed(() -> JsBridge.callbackOnline("online")).contains("CallBackToJS online  true"));
        JsBridge.notifySize(300, -1);
        JsBridge.reportWithDefault(""); // no store id: the app's own store page
        pass(0);
        // The vibrator got the pattern {0, 300}: no wait, then 300 ms. The -1 is Android's repeat
        // index for no repeat.
        assertArrayEquals(new long[]{0, 300}, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        try {
            // The launch mask covers the game until the script reports ready.
            assertTrue(activity.getWindow().getDecorView().findViewWithTag(app.util2.LaunchMaskOverlay.TAG) != null);
            JsBridge.onGameReady("u-42");
            pass(10); // the launch mask goes and the session starts
            assertTrue(activity.getWindow().getDecorView().findViewWithTag(app.util2.LaunchMaskOverlay.TAG) == null);
            // onGameReady sets gameReady and takes the session out of IDLE.
            assertTrue(AppHolder.getInstance().gameReady);
            assertNotEquals(SessionManager.State.IDLE, SessionManager.getInstance().getState());
            JsBridge.setUserInfo("Alice", 1, "u-42", "vip");
            // setUserInfo sets initialized, which enables the tracker's flush on the next looper
            // pass.
            assertTrue(AppHolder.getInstance().initialized);
            // now the deferred tracker's flush runs too, up to a literal whose key is hidden
            assertThrows(ArithmeticException.class, () -> pass(10));
        } finally {
            // Resets the shared flag and stops the session even if a check above failed.
            AppHolder.getInstance().initialized = false;
            SessionManager.getInstance().stop();
        }
    }
}
