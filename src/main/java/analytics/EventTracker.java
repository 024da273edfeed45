/*
 * Static facade that routes app analytics calls to one shared ReportController. start creates that
 * backend once, picking LiveBackend when ReportConfig reports the default user and EventReporter
 * otherwise, and registers a SessionTimer whose callbacks flush, pause or report session
 * durations. Most logging methods check that the backend exists, drop the call when the key is
 * empty, wrap their arguments in a Payload subtype and pass it through dispatchWith to
 * backend.enqueue with an immediate flag. The endpoint and launch methods check their arguments,
 * then store values and flush the backend inside a posted Runnable. Calls that need the backend
 * and arrive before start are dropped, most of them with an error log.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.codec.XorCipher;
import app.flags.FlagRegistry;
import network.NetworkReporter;
import app.payload.EmptyPayload;
import app.payload.IdentifierPayload;
import app.payload.JsonPayload;
import app.payload.MapPayload;
import app.payload.NamePayload;
import app.payload.Payload;
import app.payload.RevenuePayload;
import app.payload.StringIntPayload;
import app.payload.StringPairPayload;
import app.payload.ValuePayload;
import app.session2.SessionListener;
import app.session2.SessionTimer;

public class EventTracker {
    /**
     * Tag for every Log.e and DebugLog.d call in the class, built once when the class loads.
     */
    private static String logTag = XorCipher.xorDecode(new byte[]{}, "");

    /**
     * Shared backend that every dispatch goes through. It stays null until start creates it, and
     * nothing in the class clears it, so start's setup block runs at most once.
     */
    private static ReportController backend;

    // Falls back to the built-in user id when none is stored
    public static void start(Application app) {
        String userId = ReportConfig.getCurrentUserId();
        // TextUtils.isEmpty counts both null and the empty string as missing, so either one
        // triggers the fallback.
        if (TextUtils.isEmpty(userId)) {
            userId = XorCipher.xorDecode(new byte[]{}, "");
        }
        start(app, userId);
    }

    /**
     * Sets the application context and, on the first call, starts the session timer and creates the backend.
     *
     * @param application The application context.
     * @param userId      The user ID to store.
     */
    public static void start(Application application, String userId) {
        // Runs on every call, including repeated ones; only the block below is guarded by the
        // backend check.
        com.appsflyer.b.a(application);
        // This guard makes setup one-shot. A second start call with a different userId does not
        // change the stored id, because the id is saved only inside this block.
        if (backend == null) {
            ReportConfig.setCurrentUserId(userId);
            String summary = XorCipher.xorDecode(new byte[]{}, "");
            String log = summary + userId;
            // Records the current wall-clock time in milliseconds under a fixed key before the
            // session timer is started.
            AppUtil.saveLong(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), System.currentTimeMillis());
            try {
                // A failure inside SessionTimer.start is caught by the empty catch below, so the
                // backend is still created and the start events still go out, only without session
                // callbacks.
                SessionTimer sessionTimer = new SessionTimer();
                    sessionTimer.start(application, new SessionListener() {
                        @Override
                        public void onSessionReset() {
                            // The callback can fire before the backend assignment below, or after
                            // backend creation threw, so the null check is needed.
                            if (backend != null) {
                                backend.scheduleFlush();
                            }
                        }

                        @Override

                        public void onIdle() {
                            // Goes through pause to pauseTracking, which calls backend.onPause or
                            // logs an error when there is no backend.
                            EventTracker.pause();
                        }

                        @Override
                        public void onBackground(String sessionId, long sessionStartTime, long duration) {
                            try {
                                Map<String, Object> endInfo = new HashMap<>();
                                // Sends an empty map together with the duration. The long
                                // millisecond duration is narrowed to int, so a duration above
                                // Integer.MAX_VALUE ms (about 24.8 days) wraps to a negative
                                // value.
                                NetworkReporter.reportValue(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), endInfo, (int) duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onActivityReport(String sessionId, long sessionStartTime, String className, long startTime, long duration) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public void onPeriodicReport(String sessionId, long sessionStartTime, long lastReportTime, long duration) {
                            // The three reports sit in separate try blocks, so a failure in one
                            // does not stop the others.
                            try {
                                Map<String, Object> timeInfo = new HashMap<>();
                                NetworkReporter.reportValue(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), timeInfo, (int) duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                NetworkReporter.reportEvent(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""));
                            } catch (Exception e) {

                            }
                            try {
                                Map<String, Object> timeInfo = new HashMap<>();
                                JSONObject timeJson = new JSONObject();
                                timeJson.put(XorCipher.xorDecode(new byte[]{}, ""), sessionId);
                                timeJson.put(XorCipher.xorDecode(new byte[]{}, ""), sessionStartTime);
                                timeJson.put(XorCipher.xorDecode(new byte[]{}, ""), lastReportTime);
                                // Converts milliseconds to fractional seconds, for example 1500
                                // becomes 1.5.
                                double durationSeconds = duration / 1000.0;
                                timeJson.put(XorCipher.xorDecode(new byte[]{}, ""), durationSeconds);

                                // The whole JSON object is stored as a single map entry.
                                timeInfo.put(XorCipher.xorDecode(new byte[]{}, ""), timeJson);
                                // immediate is true and checkFlags is false, so this event skips
                                // FlagRegistry filtering and asks the backend to send without
                                // queueing.
                                logMapEventChecked(XorCipher.xorDecode(new byte[]{}, ""), timeInfo, true, false);
                                String summary1 = XorCipher.xorDecode(new byte[]{}, "");
                                String log1 = summary1 + durationSeconds;
                            } catch (Exception e) {

                            }
                        }
                    });
                    } catch (Exception e) {
                    }
                    try {
                        // Pick the backend implementation
                        if (isDefaultUser()) {
                            // The default-user case gets LiveBackend and any other user gets
                            // EventReporter. If a constructor throws, backend stays null and every
                            // later dispatch is dropped with an error log.
                            backend = new LiveBackend();
                            String summary1 = XorCipher.xorDecode(new byte[]{}, "");
                            String log1 = summary1 + userId;
                        } else {
                            backend = new EventReporter();
                            String summary1 = XorCipher.xorDecode(new byte[]{}, "");
                            String log1 = summary1 + userId;
                        }
                    } catch (Exception ignored) {

                    }
                    try {
                        // Double-brace initialisation creates an anonymous HashMap subclass that
                        // holds two fixed entries.
                        HashMap<String, Object> startPayload = new HashMap<String, Object>() {{
                            put(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
                            put(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
                        }};
                        // Both flags are false, so this event is queued rather than sent
                        // immediately and is not filtered by FlagRegistry.
                        logMapEventChecked(XorCipher.xorDecode(new byte[]{}, ""), startPayload, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes a null params map straight to MapPayload. This call is outside any
                    // try block, so an exception here leaves start after backend has already been
                    // set.
                    logMapEventChecked(XorCipher.xorDecode(new byte[]{}, ""), null,true,false );
                    try {
                        NetworkReporter.reportEvent(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""));
                        XorCipher.xorDecode(new byte[]{}, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }

    /**
     * Queued, non-immediate variant of logEventChecked.
     */
    public static void logEvent(String key, String value) {
        logEventChecked(key, value, false);
    }

    /**
     * The backend check runs before the empty-key check, so calls made before start log an error
     * even when the key is empty. Only pairs accepted by FlagRegistry.acceptKeyValue are
     * dispatched; rejected pairs are dropped without a log call.
     */
    public static void logEventChecked(String key, String value, boolean immediate) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (FlagRegistry.getInstance().acceptKeyValue(key, value)) {
            dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new IdentifierPayload(key, value), immediate);
        } else {
            String logFmt = XorCipher.xorDecode(new byte[]{}, "") + key;

        }
    }

    /**
     * Dispatches a StringPairPayload for any non-empty key. It also forwards the key to the
     * attribution helper, but only when the key ends with a fixed suffix.
     */
    public static void logUrlEvent(String key, String value, boolean immediate) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String valueInfo = XorCipher.xorDecode(new byte[]{}, "") + key;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new StringPairPayload(key, value), immediate);
        if (key.endsWith(XorCipher.xorDecode(new byte[]{}, ""))) {
            forwardToAttribution(key);
        }
    }

    /**
     * Exceptions from the helper are printed and swallowed, so logging callers never see them.
     */
    private static void forwardToAttribution(String name) {
        try {
            com.appsflyer.e_2.b(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an empty string when nothing is stored under the key.
     */
    public static String getStoredId() {
        return AppUtil.loadString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), "");
    }

    public static void storeValue(String value) {
        AppUtil.saveString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), value);
    }

    /**
     * Despite its name this only calls backend.resetCount, not backend.flush, and it does nothing
     * before start, not even logging.
     */
    public static void flush() {
        if (backend == null) {
            return;
        }
        backend.resetCount();
    }

    /**
     * Sends an EmptyPayload with immediate set to true.
     */
    public static void sendQueued() {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new EmptyPayload(), true);
    }

    /**
     * Reached from the session timer's onIdle through pause.
     */
    private static void pauseTracking() {
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        backend.onPause();
    }

    /**
     * Unlike pauseTracking, a missing backend is ignored here without any log.
     */
    private static void resumeTracking() {
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        if (backend != null) {
            backend.onResume();
        }
    }

    /**
     * Shortcut that always dispatches immediately; the revenue methods use it.
     */
    private static void dispatch(String eventName, Payload eventData) {
        dispatchWith(eventName, eventData, true);
    }

    /**
     * Every dispatch path in the class ends here, so this null check covers callers that did not
     * check the backend themselves.
     */
    private static void dispatchWith(String eventName, Payload eventData, boolean immediate) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        backend.enqueue(eventName, eventData, immediate);
    }

    /**
     * Package-private wrapper around pauseTracking, called by the session listener's onIdle.
     */
    static void pause() {
        pauseTracking();
    }

    /**
     * The caller's event name travels inside the JsonPayload; the outer name given to dispatchWith
     * is fixed.
     */
    public static void logJsonEventWith(String eventName, JSONObject jsonEvent, boolean immediate) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new JsonPayload(eventName, jsonEvent), immediate);
    }

    /**
     * Queued variant of the three-argument logUrlEvent.
     */
    public static void logUrlEvent(String key, String value) {
        logUrlEvent(key, value, false);
    }

    /**
     * All three arguments are required: launchTime must be positive and both strings non-empty,
     * otherwise an error is logged and nothing is stored.
     */
    public static void sendLaunchInfo(final long launchTime, final String deviceId, final String baseUrl) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        if (launchTime <= 0 || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(baseUrl)) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }

        String summary = XorCipher.xorDecode(new byte[]{}, "");

        // The work runs later inside the posted Runnable. The backend is checked only when the
        // Runnable is posted, which holds because nothing clears backend afterwards.
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + launchTime
                        + XorCipher.xorDecode(new byte[]{}, "") + deviceId
                        + XorCipher.xorDecode(new byte[]{}, "") + baseUrl);
                String cleanBaseUrl = baseUrl;
                // baseUrl is non-empty by the guard, so reading its last character is safe. Only
                // one trailing slash is removed, for example "x//" becomes "x/".
                if (cleanBaseUrl.charAt(cleanBaseUrl.length() - 1) == '/') {
                    cleanBaseUrl = cleanBaseUrl.substring(0, cleanBaseUrl.length() - 1);
                }
                // String.replace matches literally, not as a regex. The first call deletes every
                // occurrence of a fixed substring, and the second swaps another substring for a
                // fixed replacement.
                cleanBaseUrl = cleanBaseUrl.replace(XorCipher.xorDecode(new byte[]{}, ""), "");
                cleanBaseUrl = cleanBaseUrl.replace(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
                DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + cleanBaseUrl);
                // Stores the cleaned URL, the launch time both as a long and as its decimal
                // string, and the device id, then flushes the backend.
                AppUtil.saveString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), cleanBaseUrl);
                AppUtil.saveLong(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), launchTime);
                AppUtil.saveString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), "" + launchTime);
                AppUtil.saveString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), deviceId);
                backend.flush();
            }
        });
    }

    public static void reset() {
    }

    /**
     * Delegates to SessionStore.getStoredToken and does not touch the backend.
     */
    public static String getVersion() {
        return SessionStore.getStoredToken();
    }

    /**
     * Only sets the global RuntimeFlags.debugMode field, so it also works before start.
     */
    public static void setDebugMode(boolean enabled) {
        RuntimeFlags.debugMode = enabled;
    }

    /**
     * Queued variant of logCountWith.
     */
    public static void logCount(String key, int count) {
        logCountWith(key, count, false);
    }

    /**
     * Follows the same pattern as sendLaunchInfo: the arguments are checked up front, and the
     * storage and flush happen in a posted Runnable.
     */
    public static void registerEndpoint(final String id, final String url) {

        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + id + XorCipher.xorDecode(new byte[]{}, "") + url);
                String resolvedUrl = url;
                // url is non-empty by the guard, so reading its last character is safe; at most
                // one trailing slash is removed.
                if (resolvedUrl.charAt(resolvedUrl.length() - 1) == '/') {
                    resolvedUrl = resolvedUrl.substring(0, resolvedUrl.length() - 1);
                }
                AppUtil.saveString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), resolvedUrl);
                // Logs the raw url, not resolvedUrl.
                DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + url);
                AppUtil.saveString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), id);
                backend.flush();
                try {
                    // The label report receives the original url with any trailing slash kept. It
                    // runs after the flush, and a failure in it is printed and swallowed.
                    NetworkReporter.reportLabel(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isDefaultUser() {
        return ReportConfig.isDefaultUser();
    }

    /**
     * Wraps the action and the optional data in a new object, leaving the data key out when data
     * is null. Any exception is printed and the event is not sent.
     */
    public static void logJsonAction(String action, JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put(XorCipher.xorDecode(new byte[]{}, ""), action);
            if (data != null) {
                json.put(XorCipher.xorDecode(new byte[]{}, ""), data);
            }
            logJsonEvent(XorCipher.xorDecode(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logJsonEvent(String eventName, JSONObject jsonEvent) {
        logJsonEventWith(eventName, jsonEvent, false);
    }

    public static void logMapEvent(String eventName, Map<String, Object> params) {
        logMapEventWith(eventName, params, false);
    }

    /**
     * The float overload widens revenue to double and leaves currency, unit name, network and
     * placement null.
     */
    public static void logRevenueFloat(String mediation, String platform, String unitId, String adType, String format, float revenue) {
        logRevenueDetailed(mediation, platform, unitId, adType, format, revenue, null, null, null, null);
    }

    /**
     * Always sent immediately, as a ValuePayload rather than the IdentifierPayload used by
     * logEventChecked, and without any FlagRegistry filter.
     */
    public static void logEventPair(String key, String value) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String valueInfo = XorCipher.xorDecode(new byte[]{}, "") + key;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new ValuePayload(key, value), true);
    }

    /**
     * Like logEventPair, but wraps a NamePayload keyed by eventName.
     */
    public static void logStringEvent(String eventName, String eventData) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String valueInfo = XorCipher.xorDecode(new byte[]{}, "") + eventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new NamePayload(eventName, eventData), true);
    }

    /**
     * checkFlags is true here, so public map events go through FlagRegistry.acceptWithParams,
     * while the internal events sent from start bypass it.
     */
    public static void logMapEventWith(String eventName, Map<String, Object> params, boolean immediate) {
        logMapEventChecked(eventName, params, immediate, true);
    }

    /**
     * Parses json into a JSONObject through trackJson and queues the event.
     */
    public static void logEventJson(String key, String json) {
        trackJson(key, json, false);
    }

    /**
     * Every non-empty key is also forwarded to the attribution helper, without the suffix
     * condition used in logUrlEvent; the count itself is not forwarded.
     */
    public static void logCountWith(String key, int count, boolean immediate) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summary = XorCipher.xorDecode(new byte[]{}, "") + key;
        
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new StringIntPayload(key, count), immediate);
        forwardToAttribution(key);
    }

    public static void setLoggingEnabled(boolean enabled) {

    }

    /**
     * Each call produces two events: a queued JSON event built by sendRevenuePayload and an
     * immediate RevenuePayload. apiKey and commitLogin are passed on as null.
     */
    public static void logRevenueDetailed(String mediation, String platform, String unitId, String adType,
                                          String format, double revenue,
                                          String currency, String unitName,
                                          String network, String placement) {


        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String log2 = XorCipher.xorDecode(new byte[]{}, "") + mediation + XorCipher.xorDecode(new byte[]{}, "") + platform + XorCipher.xorDecode(new byte[]{}, "") + format + XorCipher.xorDecode(new byte[]{}, "") + revenue;
        sendRevenuePayload(platform, format, revenue, null, null, currency, unitName, network, placement);
        dispatch(XorCipher.xorDecode(new byte[]{}, ""),
                new RevenuePayload(mediation, platform, unitId, adType, format, revenue, currency,
                        unitName, network, placement));


    }

    /**
     * Same two-event flow as logRevenueDetailed, but apiKey and commitLogin are also carried in
     * both payloads.
     */
    public static void logRevenueFull(String mediation, String platform, String unitId, String adType, String format,
                                      double revenue, String apiKey, String commitLogin,
                                      String currency, String unitName,
                                      String network, String placement) {


        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String logLine = XorCipher.xorDecode(new byte[]{}, "") + mediation + XorCipher.xorDecode(new byte[]{}, "") + platform + XorCipher.xorDecode(new byte[]{}, "") + format + XorCipher.xorDecode(new byte[]{}, "") + revenue + XorCipher.xorDecode(new byte[]{}, "") + apiKey + XorCipher.xorDecode(new byte[]{}, "") + network;
        sendRevenuePayload(platform, format, revenue, apiKey, commitLogin, currency, unitName, network, placement);
        dispatch(XorCipher.xorDecode(new byte[]{}, ""), new RevenuePayload(mediation, platform, unitId, adType, format, revenue, apiKey, commitLogin,
                currency, unitName, network, placement));
    }

    /**
     * Builds the fields into a body object and puts it next to a fixed type entry. JSONObject.put
     * removes the key when the value is null, so null arguments are simply absent from body. A NaN
     * or infinite revenue makes put throw, which is caught here; only the JSON event is lost and
     * the RevenuePayload is still dispatched.
     */
    private static void sendRevenuePayload(String platform, String format, double revenue, String apiKey,
                                           String commitLogin, String currency, String unitName, String network,
                                           String placement) {
        try {
            JSONObject payload = new JSONObject();
            JSONObject body = new JSONObject();
            body.put(XorCipher.xorDecode(new byte[]{}, ""), format);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), platform);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), apiKey);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), commitLogin);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), currency);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), unitName);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), revenue);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), network);
            body.put(XorCipher.xorDecode(new byte[]{}, ""), placement);

            payload.put(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
            payload.put(XorCipher.xorDecode(new byte[]{}, ""), body);

            // Queued through logJsonEvent, so it passes the backend check in logJsonEventWith.
            logJsonEvent(XorCipher.xorDecode(new byte[]{}, ""), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the flag to backend.setEnabled. Before start the flag is not remembered, so
     * enabling or disabling early has no effect.
     */
    public static void setEnabled(boolean enabled) {
        String summary = XorCipher.xorDecode(new byte[]{}, "") + enabled;
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }

        backend.setEnabled(enabled);
    }

    /**
     * params may be null; it is passed unchanged to FlagRegistry and MapPayload. When checkFlags
     * is false the registry is never consulted.
     */
    public static void logMapEventChecked(String key, Map<String, Object> params, boolean immediate, boolean checkFlags) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summary = XorCipher.xorDecode(new byte[]{}, "");
        
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!checkFlags || FlagRegistry.getInstance().acceptWithParams(key, params)) {
            dispatchWith(XorCipher.xorDecode(new byte[]{}, ""), new MapPayload(key, params), immediate);
        } else {
            String logFmt = XorCipher.xorDecode(new byte[]{}, "") + key;
        }
    }

    /**
     * value must be a JSON object string. Malformed input makes the JSONObject constructor throw;
     * the exception is printed and the event is dropped.
     */
    public static void trackJson(String key, String value, boolean immediate) {
        if (backend == null) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        String summarize = XorCipher.xorDecode(new byte[]{}, "");

        try {
            JSONObject eventData = new JSONObject(value);
            logJsonEventWith(key, eventData, immediate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double overload that leaves the four optional fields null.
     */
    public static void logRevenue(String mediation, String platform, String unitId, String adType, String format, double revenue) {
        logRevenueDetailed(mediation, platform, unitId, adType, format, revenue, null, null, null, null);
    }
}
