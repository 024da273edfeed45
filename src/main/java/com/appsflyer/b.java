/*
 * Keeps app-wide static state fed by activity lifecycle callbacks. a(Application) stores the app,
 * resets the state and registers a new instance; it returns early for the same application, so
 * callbacks are never registered twice for it. The started and stopped callbacks count started
 * activities: the changes from 0 to 1 and from 1 to 0 stamp switchedAt, the change to 0 clears the
 * ready flag, and a resume sets it. current follows created, started and resumed activities and is
 * cleared only when that same activity is destroyed. d() creates the main-looper Handler on first
 * use.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The app's holder: the application, the main-thread handler, the current activity, the debug
 * and ready flags, and the time since the app last came to or left the foreground. It is the one
 * current-activity tracker; {@code MYApplication} registers it with {@link #a(Application)}.
 */
public class b implements Application.ActivityLifecycleCallbacks {

    /** Ready: an activity of the app is in the foreground. */
    public static volatile boolean b;

    private static Application application;
    private static Handler handler;
    private static volatile Activity current;
    /**
     * Only the lifecycle callbacks change this count, and Android calls them on the main thread.
     */
    private static int started;
    /**
     * Set when the class loads, so g() called before a() counts from that moment.
     */
    private static long switchedAt = SystemClock.elapsedRealtime();

    public static synchronized void a(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        current = null;
        started = 0;
        b = false;
        switchedAt = SystemClock.elapsedRealtime();
        // All state is static, so the new instance only serves as the callback receiver.
        app.registerActivityLifecycleCallbacks(new b());
    }

    /** Debug mode: the app is debuggable. */
    public static boolean b() {
        // False until a() has stored an application.
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Application c() {
        return application;
    }

    public static synchronized Handler d() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The SDK back-end is on: the app's switch {@link AppSwitches#isSdkBackendEnabled()}. */
    public static boolean e() {
        return AppSwitches.isSdkBackendEnabled();
    }

    /** Milliseconds since the app last came to or left the foreground. */
    public static long g() {
        // Example: the app left the foreground at an elapsedRealtime of 50000 and it is now 62000,
        // so this returns 12000. elapsedRealtime is not affected by wall-clock changes.
        return SystemClock.elapsedRealtime() - switchedAt;
    }

    public static Activity h() {
        return current;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        current = activity;
        // The check reads the old count. If A starts (0 to 1, stamp) and then B starts (1 to 2),
        // only A's start stamps the time.
        if (started++ == 0) {
            switchedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        b = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check reads the new count. Continuing the example, A stops (2 to 1), then B stops (1
        // to 0), which stamps the time and clears the ready flag.
        if (--started == 0) {
            switchedAt = SystemClock.elapsedRealtime();
            b = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // If another activity is already current, destroying this one leaves current unchanged.
        if (current == activity) {
            current = null;
        }
    }
}
