/*
 * Measures how long the app stays in the foreground and reports those times to a SessionListener.
 * start() anchors a clock, registers a screen broadcast receiver and activity lifecycle callbacks,
 * and opens the first session. Resume and pause events record per-activity start times, send
 * per-activity and periodic durations, and decide whether a resume continues the current session
 * id or makes a new one. A self-rescheduling runnable sends periodic reports while the active flag
 * is set. Stopping the last started activity, or one screen action, clears that flag and ends the
 * chain.
 */
package app.session2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import util.codec.XorCipher;
import analytics.AppUtil;
import analytics.EventTracker;
import network.NetworkReporter;

public class SessionTimer {

    private ScreenStateReceiver screenReceiver;

    /**
     * Handles the actions registered in start(); only the second branch changes state.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (XorCipher.xorDecode(new byte[]{}, "").equals(action)) {
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
            } else if (XorCipher.xorDecode(new byte[]{}, "").equals(action)) {
                XorCipher.xorDecode(new byte[]{}, "");
                XorCipher.xorDecode(new byte[]{}, "");
                // Flushes the time since the last report before going inactive; the cleared flag
                // then makes reportRunnable return without rescheduling, and the next resume
                // restarts the session.
                if (active) {
                    reportInterval();
                }
                active = false;
            } else {
                XorCipher.xorDecode(new byte[]{}, "").equals(action);
            }
        }
    }

    private SessionListener listener;

    private final String logTag = XorCipher.xorDecode(new byte[]{}, "");
    private boolean debuggable = false;
    /**
     * Static, so only the first start() call in the process registers anything, whichever instance
     * makes it.
     */
    private static boolean registered = false;
    private boolean active = true;//当前应用是否在前台
    /**
     * Read by startSession: when true a new sessionId and sessionStartTime are made, otherwise the
     * old id survives a restart.
     */
    private boolean newSession = true;

    private boolean reportPending = false;
    private boolean startPending = false;

    /**
     * Base for the background duration and the new lastReportTime; set by each startSession.
     */
    private long lastResetTime = 0;//启动或重置计费周期时间

    private Activity foregroundActivity;

    /**
     * Together with wallBase, lets currentTime() advance with the monotonic clock, so later
     * wall-clock changes do not skew durations.
     */
    private long elapsedBase = SystemClock.elapsedRealtime();//重置计费周期时设置基点
    private long wallBase = System.currentTimeMillis();

    private List<Activity> activityStack = null;
    // 已启动且未停止的 Activity 数量
    private int startedCount = 0;

    private String sessionId = XorCipher.xorDecode(new byte[]{}, "");
    private long sessionStartTime = 0;

    private final Random random = new Random();

    private long lastReportTime = 0;
    private long reportIntervalSeconds = 30;//默认上报间隔（秒）
    /**
     * Keyed by class name, so two live instances of one activity class share a single entry and
     * the later resume overwrites the earlier start time.
     */
    private final Map<String, Long> activityStartTimes = new LinkedHashMap<>();

    /**
     * Returning while inactive is what stops the periodic chain; only startSession's
     * scheduleReport restarts it.
     */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            if (!active) return;
            reportInterval();
        }
    };

    /**
     * With the default 30 s interval the limit is (30 + 10) * 1000 = 40,000 ms: if 41,000 ms have
     * passed since the last report, a new session id is started.
     */
    private void checkSessionTimeout() {
        long nowMs = currentTime();
        long elapsedMs = (nowMs - lastReportTime);
        if (elapsedMs > (reportIntervalSeconds + 10) * 1000) {
            newSession = true;
            startSession();
        }
    }

    /**
     * Reports the time since lastReportTime and advances it. The reschedule runs even when the
     * listener is null or the callback throws, so the chain continues while active.
     */
    private void reportInterval() {
        XorCipher.xorDecode(new byte[]{}, "");
        try {
            long now = currentTime();
            if (listener != null) {
                long duration = (now - lastReportTime);
                listener.onPeriodicReport(sessionId, sessionStartTime, lastReportTime, duration);
                lastReportTime = now;
                String str = XorCipher.xorDecode(new byte[]{}, "") + duration;
            }
        } catch (Exception e) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            e.printStackTrace();
        }
        scheduleReport();
    }

    /**
     * Example: wallBase 1,000,000 and 5,000 ms elapsed since elapsedBase give 1,005,000.
     */
    private long currentTime() {
        return wallBase + (SystemClock.elapsedRealtime() - elapsedBase);
    }

    /**
     * Removing before posting keeps repeated calls from piling up copies of reportRunnable at that
     * target; failures of either step are ignored.
     */
    private void scheduleReport() {
        try {
            com.appsflyer.b.d().removeCallbacks(reportRunnable);
        } catch (Exception ex) {
            ;
        }
        try {
            com.appsflyer.b.d().postDelayed(reportRunnable, reportIntervalSeconds * 1000);
        } catch (Exception ex) {
            ;
        }
    }

    /**
     * The listener hears onSessionReset before the new period's times are set.
     */
    private void restartSession() {
        String str = XorCipher.xorDecode(new byte[]{}, "") + lastResetTime;
        logEvent(str);
        if (listener != null) {
            listener.onSessionReset();
        }
        startSession();
    }

    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    /**
     * Example: lastResetTime 123456 and nextInt giving 7 make the id string "1234567". Resetting
     * lastReportTime here means the next periodic duration counts from the restart.
     */
    private void startSession() {
        lastResetTime = currentTime();//重置计费周期时间,重置基点
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            sessionId = "" + lastResetTime + random.nextInt(1000);
            sessionStartTime = lastResetTime;
        }
        lastReportTime = lastResetTime;
        active = true;
        scheduleReport();
    }

    /**
     * If no start time was recorded for the class, unboxing the null Long throws and the catch
     * skips the activity report. The periodic report and its reschedule still follow.
     */
    private void reportActivityExit(String currentClassName) {
        try {
            if (!TextUtils.isEmpty(currentClassName)) {
                Long startTime = activityStartTimes.remove(currentClassName);
                long duration = currentTime() - startTime;
                if (listener != null) {
                    forwardActivityReport(sessionId, sessionStartTime, currentClassName, startTime, duration);
                }
            }
        } catch (Exception e) {
            ;
        }
        reportInterval();
    }

    /**
     * Order matters: the clock is anchored before any currentTime() call, and the listener is set
     * before restartSession so it receives onSessionReset.
     */
    public void start(Context context, SessionListener listener) {
        if (registered) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }

        this.resetClock();

        screenReceiver = new ScreenStateReceiver();// 注册BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XorCipher.xorDecode(new byte[]{}, ""));
        intentFilter.addAction(XorCipher.xorDecode(new byte[]{}, ""));
        intentFilter.addAction(XorCipher.xorDecode(new byte[]{}, ""));
        context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        Application app = (Application) context.getApplicationContext();
        this.debuggable = isDebuggable(context);
        if (activityStack != null) {
            activityStack.clear();
        }
        this.activityStack = new LinkedList<Activity>();
        this.listener = listener;
        this.restartSession();
        this.registerLifecycleCallbacks(app);
        com.appsflyer.b.d().postDelayed(reportRunnable, reportIntervalSeconds * 1000);
        registered = true;
    }

    /**
     * Runs only once per active period; clearing active suppresses later activity reports and
     * stops the periodic chain.
     */
    private void reportBackground(String reason) {
        if (!active) {
            return;
        }
        long now = currentTime();
        if (listener != null) {
            long duration = (now - lastResetTime);
            logEvent(XorCipher.xorDecode(new byte[]{}, "") + reason + XorCipher.xorDecode(new byte[]{}, "") + duration);
            listener.onBackground(sessionId, sessionStartTime, duration);
        }
        this.active = false;
    }

    /**
     * The caller checks the listener for null; reports that arrive after going to background are
     * dropped.
     */
    private void forwardActivityReport(String sessionId, long sessionStartTime, String currentClassName, long startTime, long duration) {
        if (!active) {
            return;
        }
        listener.onActivityReport(sessionId, sessionStartTime, currentClassName, startTime, duration);
    }

    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logEvent(XorCipher.xorDecode(new byte[]{}, "") + activity.getComponentName().getClassName());

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logEvent(XorCipher.xorDecode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            /**
             * 切回当前
             */
            @Override
            public void onActivityResumed(Activity activity) {
                // Listener errors and failures in the gap check are caught, so the timing code
                // below still runs.
                try {
                    if (SessionTimer.this.listener != null) {
                        SessionTimer.this.listener.onActivityResumed(activity);
                    }
                    XorCipher.xorDecode(new byte[]{}, "");
                    XorCipher.xorDecode(new byte[]{}, "");
                    long lastOperationTime = AppUtil.loadLong(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), 0L);
                    long now = System.currentTimeMillis();
                    // Wall-clock milliseconds since the loaded timestamp; if the load falls back
                    // to its 0 default, diff is the whole current time and exceeds 30 s.
                    long diff = now - lastOperationTime;
                    XorCipher.xorDecode(new byte[]{}, "");
                    String msg = XorCipher.xorDecode(new byte[]{}, "") + diff;
                    // A gap of 30 s or less keeps the current session id when restartSession runs
                    // below; a longer gap sets newSession again after the event is sent.
                    SessionTimer.this.newSession = false;
                    if (diff > 30000L) { // >30秒
                        EventTracker.logMapEventChecked(XorCipher.xorDecode(new byte[]{}, ""), null, true, false);

                        AppUtil.saveLong(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), System.currentTimeMillis());
                        try {
                            NetworkReporter.reportEvent(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""));
                            XorCipher.xorDecode(new byte[]{}, "");
                            XorCipher.xorDecode(new byte[]{}, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SessionTimer.this.newSession = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 使用时间
                String className = activity.getComponentName().getClassName();
                logEvent(XorCipher.xorDecode(new byte[]{}, "") + className);
                activityStartTimes.put(className, currentTime());
                // Resuming after background or a screen action starts a new period; newSession
                // decides whether the id changes.
                if (!active) {
                    restartSession();
                }

                // Right after a restart lastReportTime equals now, so this only fires for a resume
                // inside an active period whose last report is over 40 s old.
                checkSessionTimeout();
                // Keeps an extra stop event from leaving the count negative, which would keep it
                // from reaching 0.
                if (startedCount < 0) startedCount = 0;
            }

            /**
             * 切走
             */
            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    if (SessionTimer.this.listener != null) {
                        SessionTimer.this.listener.onActivityPaused(activity);
                    }
                    XorCipher.xorDecode(new byte[]{}, "");
                    XorCipher.xorDecode(new byte[]{}, "");
                    AppUtil.saveLong(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }
                String className = activity.getComponentName().getClassName();
                logEvent(XorCipher.xorDecode(new byte[]{}, "") + className);
                // Sends this activity's duration and a periodic report before onIdle is called.
                reportActivityExit(className);

                if (SessionTimer.this.listener != null) {
                    SessionTimer.this.listener.onIdle();
                }
            }


            @Override
            public void onActivityStarted(Activity activity) {
                logEvent(XorCipher.xorDecode(new byte[]{}, "") + activity.getComponentName().getClassName());
                ++SessionTimer.this.startedCount;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                logEvent(XorCipher.xorDecode(new byte[]{}, "") + activity.getComponentName().getClassName());
                --startedCount;
                // Zero means no started activity remains, so the app is treated as in the
                // background.
                if (startedCount == 0) {
                    reportBackground(XorCipher.xorDecode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private boolean isDebuggable(Context context) {
        // True when the FLAG_DEBUGGABLE bit is set in the application flags.
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private void resetClock() {
        elapsedBase = SystemClock.elapsedRealtime();
        wallBase = System.currentTimeMillis();
    }

    private void attachApplication(Application app) {
    }

    private boolean removeActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.remove(activity);
        }
        return false;
    }

    private void stopTracking() {
    }

    private void logEvent(String evt) {
        if (!this.debuggable) {
            return;
        }
    }

}
