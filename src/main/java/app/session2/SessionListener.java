/*
 * Callback contract that SessionTimer drives: it forwards activity resume and pause, session
 * resets, periodic and per-activity durations in milliseconds, background entry and idle after
 * each pause.
 */
package app.session2;

import android.app.Activity;

/**
 * Session 监听器
 */
public interface SessionListener {
    void onSessionReset();
    /**
     * duration is measured from the last session reset, not from the last periodic report.
     */
    void onBackground(String sessionId, long sessionStartTime, long duration);
    void onPeriodicReport(String sessionId, long sessionStartTime, long lastReportTime, long duration);

    void onActivityReport(String sessionId, long sessionStartTime, String className, long startTime, long duration);

    void onIdle();

    /**
     * activity 暂停
     * @param activity
     */
    void onActivityPaused(Activity activity);

    /**
     * activity 恢复
     * @param activity
     */
    void onActivityResumed(Activity activity);

}
