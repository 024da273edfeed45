// Stand-in for Google Mobile Ads' ad serving (no network here): a unit with an id fills after
// LOAD_MILLIS; a full-screen ad stays on screen for DISPLAY_MILLIS and then closes.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class MobileAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final long LOAD_MILLIS = 200;
    public static final long DISPLAY_MILLIS = 3000;

    private MobileAds() {
    }

    /** The error for a unit that can't be filled, or null when it fills. */
    public static LoadAdError fill(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) ? new LoadAdError(1, "Invalid request: no ad unit id", "com.google.android.gms.ads") : null;
    }
}
