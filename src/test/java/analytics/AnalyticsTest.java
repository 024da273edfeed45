/*
 * Exercises EventTracker and its EventReporter backend by reading and writing their private fields
 * through reflection. Before each assertion it drains both the main looper and the reporter's own
 * HandlerThread looper, so queued work has finished. Log lines are checked through ShadowLog, and
 * the list of PendingEvent objects shows what would be uploaded.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads2.MediationFacade;
import ads2.RewardedManager;
import app.session2.SessionTimer;
import app.tracking2.AppConfig;
import app.tracking2.PrefsUtils;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private Application app;

    /** Analytics starts once a process; each test starts it afresh on its own application. */
    @Before
    public void startAnalytics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        set(EventTracker.class, null, "backend", null);
        set(SessionTimer.class, null, "registered", false);
        // backend is cleared to null and SessionTimer's registered flag set to false first;
        // otherwise start would find its work already done.
        EventTracker.start(app);
    }

    @Test
    public void startChoosesTheBackendAndTheSessionTimerReportsAppUseTime() {
        assertTrue(get(EventTracker.class, null, "backend") instanceof LiveBackend);
        assertTrue(AppUtil.loadLong(app, "", 0L) > 0L); // the start time
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        // Clearing the log first means the matches below can only come from the 30 seconds that
        // follow.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 30 seconds of simulated time appear as value 30000, the time in milliseconds.
        assertTrue(logged("NetworkReporter", "value 30000"));
        activity.pause().stop();
        // Pausing and stopping the activity makes the session timer report again.
        assertTrue(logged("NetworkReporter", "{} value "));
    }

    @Test
    public void eventsAreQueuedButNotUploadedWithoutAStoredIdAndTimestamp() throws Exception {
        for (int i = 0; i < 10; i++) {
            EventTracker.logEvent("level", "" + i);
        }
        // settleBackend runs the main looper and then the backend's thread, so all ten events
        // reach the queue.
        settleBackend();
        List<PendingEvent> queued = pending();
        assertEquals(10, queued.size());
        // Index 9 holds the last event logged (i = 9), so the queue keeps logging order.
        assertEquals("{\"\":\"9\"}", queued.get(9).getPayload().toJson().toString());
    }

    @Test
    public void endpointIdentityControlAndRevenueEvents() throws Exception {
        EventTracker.registerEndpoint("42", "http://127.0.0.1:18090/");
        // idle() runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", EventTracker.getStoredId()); // stored under the key of the URL too
        assertTrue(logged("NetworkReporter", "label http://127.0.0.1:18090/"));
        EventTracker.setEnabled(false);
        // setEnabled(false) reaches the enabled field of the same reporter that backend holds.
        assertFalse((Boolean) get(EventReporter.class, get(EventTracker.class, null, "backend"), "enabled"));
        EventTracker.setDebugMode(true);
        assertTrue(RuntimeFlags.debugMode);
        EventTracker.logRevenue("max", "admob", "unit", "inter", "USD", 0.5);
        settleBackend();
        assertEquals(2, pending().size()); // the revenue JSON event and the session event
        EventTracker.logRevenueDetailed("max", "admob", "unit", "inter", "USD", 0.5, "USD", "unit", "applovin", "home");
        settleBackend();
        assertEquals("{\"\":{\"\":{\"\":\"home\"}}}", pending().get(2).getPayload().toJson().toString()); // keys hidden: the last field, the placement
        // debugMode is static, so it is reset here to keep it from carrying into other tests.
        RuntimeFlags.debugMode = false;
    }

    /** M6: a rewarded ad's request, show and reward are queued for upload with the placement (names hidden: ""),
     *  and so are the four MAX revenue events of the show (displayed, paid, rewarded, hidden), whose last field is the placement. */
    @Test
    public void adEventsAreLoggedWithTheirPlacement() {
        Robolectric.buildActivity(AppActivity.class).setup();
        RewardedManager.getInstance().setAdUnitIdAndLoad("reward-unit"); // the MAX unit ids are hidden ("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Counting only events after this size leaves out those queued during setup and the load.
        int before = pending().size();
        MediationFacade.getInstance().claimAd("home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        long adEvents = pending().subList(before, pending().size()).stream()
                .filter(e -> e.getPayload().toJson().toString().equals("{\"\":{\"\":{\"\":\"home\"}}}")).count();
        assertEquals(3 + 4, adEvents);
    }

    @Test
    public void attributionIsSentOnceForTheFirstNonEmptySetAndPrefsAreTyped() {
        // The empty map comes first and the same non-empty map twice, so a single AttributionSdk2
        // log shows that only the first non-empty set is sent.
        AppConfig.setAttributes(new HashMap<String, String>());
        Map<String, String> attributes = new HashMap<>();
        attributes.put("network", "organic");
        AppConfig.setAttributes(attributes);
        AppConfig.setAttributes(attributes);
        assertEquals("organic", AppConfig.getAttributes().get("network"));
        assertEquals(1, ShadowLog.getLogsForTag("AttributionSdk2").size());

        PrefsUtils.putLong(app, "launches", 3L);
        PrefsUtils.putBoolean(app, "rated", true);
        assertEquals(3L, PrefsUtils.getLong(app, "launches", 0L));
        assertTrue(PrefsUtils.getBoolean(app, "rated", false));
        // A key never written returns the given default, here 7.
        assertEquals(7, PrefsUtils.getInt(app, "missing", 7));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matching is by substring, so "value 30000" also matches a longer message that
            // contains it.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void settleBackend() {
        // The main looper goes first because its tasks may post work onto the reporter's thread,
        // which is idled second.
        shadowOf(Looper.getMainLooper()).idle();
        Object backend = get(EventTracker.class, null, "backend");
        shadowOf(((HandlerThread) get(EventReporter.class, backend, "handlerThread")).getLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<PendingEvent> pending() {
        // The list is the reporter's own field, not a copy, so it reflects later logging too.
        return (List<PendingEvent>) get(EventReporter.class, get(EventTracker.class, null, "backend"), "pendingEvents");
    }

    private static Object get(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so get needs no throws clause and fails
            // the test directly.
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        // set passes exceptions through instead, which the @Before method's throws clause allows.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
