/*
 * Sets up the process once in onCreate, in a fixed order. b.a comes first, so b's application,
 * debug check and current-activity tracking are in place before crash tracing, activity and
 * analytics tracking, SDK retry registration, mediation and revenue tracking are started.
 */
package com.crazycube.robcoin;

import android.app.Application;
import android.content.Context;

public class MYApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context stays null until onCreate runs.
        appContext = getApplicationContext();
        com.appsflyer.b.a(this);
        crash.trace.TraceTool.INSTANCE.initTrace(this);
        registerActivityLifecycleCallbacks(app.tracking.ActivityTracker.getInstance());
        app.launcher.AnalyticsFacade.getInstance().startTracking(this);
        app.launcher.AnalyticsFacade.getInstance().initPlatform(this);
        registerActivityLifecycleCallbacks(app.launcher.AnalyticsFacade.getInstance());
        app.session.SdkRetryManager.getInstance().register();
        ads2.MediationFacade.getInstance().init(this);
        revenue.RevenueTracker.getInstance().init();
    }
}
