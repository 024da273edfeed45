/*
 * Returns exactly what b.h() gives, with no null check or caching.
 */
package util;

import android.app.Activity;

/**
 * The current activity, from the app's one tracker ({@code com.appsflyer.b}).
 */
public class ActivityHolder {

    public static Activity getActivity() {
        return com.appsflyer.b.h();
    }
}
