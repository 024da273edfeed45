// Stand-in for the Unity engine's player (Unity can't be had): currentActivity is the activity
// the game runs in, which the real player sets when its activity is created. Here it follows the
// app's running activity: the one showing when the class is first used, then each one resumed.
package com.unity3d.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class UnityPlayer {
    public static Activity currentActivity = com.appsflyer.b.h();

    static {
        com.appsflyer.b.c().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
