/*
 * Follows activity lifecycle callbacks to keep two things: the last created or resumed activity,
 * and a count of started activities that drives inForeground. It learns of activities only once
 * registered as the application's lifecycle callbacks. The instance is created eagerly and shared
 * through getInstance.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the current activity and whether the game's script runs (an activity of the app is in
 * the foreground), for the bridges that send events into the script.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    public boolean inForeground;
    private int mode;
    private String customTag;
    private Activity currentActivity;
    /**
     * Started minus stopped activities; the app counts as in the foreground while this is above
     * zero. For example, A started (1), B started (2), A stopped (1) is still foreground.
     */
    private int started;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public int getMode() {
        return mode;
    }

    public String getCustomTag() {
        return customTag;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on both create and resume, so the newest activity wins even before it resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        inForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Foreground ends only when the last started activity stops, not when one pauses.
        if (--started == 0) {
            inForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is the one held, so destroying an older activity
        // keeps the current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
