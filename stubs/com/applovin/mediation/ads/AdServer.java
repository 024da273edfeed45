// Stand-in for the AppLovin MAX SDK's ad serving (MAX is an AAR and an ad service; no network
// here): every ad unit with an id fills after a short load, a full-screen ad stays on screen for
// DISPLAY_MILLIS and then closes, and each impression pays REVENUE.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;

final class AdServer {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long LOAD_MILLIS = 200;
    static final long DISPLAY_MILLIS = 3000;
    static final double REVENUE = 0.0015;

    private AdServer() {
    }

    /** The error for a unit that can't be filled, or null when it fills. */
    static MaxError fill(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) ? new Error(204, "No fill", "ad unit id is empty") : null;
    }

    static final class Ad implements MaxAd {
        private final String adUnitId;
        String placement;

        Ad(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override public String getAdUnitId() { return adUnitId; }
        @Override public String getNetworkName() { return "AppLovin"; }
        @Override public String getNetworkPlacement() { return placement; }
        @Override public double getRevenue() { return REVENUE; }
        @Override public String toString() { return "MaxAd[" + adUnitId + "]"; }
    }

    static final class Error implements MaxError {
        private final int code;
        private final String message;
        private final String info;

        Error(int code, String message, String info) {
            this.code = code;
            this.message = message;
            this.info = info;
        }

        @Override public int getCode() { return code; }
        @Override public String getMessage() { return message; }
        @Override public String getAdLoadFailureInfo() { return info; }
        @Override public String toString() { return "MaxError[" + code + " " + message + "]"; }
    }

    static final class Reward implements MaxReward {
        @Override public String getLabel() { return ""; }
        @Override public int getAmount() { return 1; }
    }
}
