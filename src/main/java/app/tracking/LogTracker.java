/*
 * Implements every Tracker method by writing one line to the Android log and, where a boolean is
 * expected, returning true, so no call through it is ever reported as refused. Most methods log at
 * error level with a tag and message from XorCipher.xorDecode, and some append the argument. The
 * ad and revenue callbacks at the end log at info level with the literal method name, a space and
 * the data. It keeps no per-call state and sends nothing anywhere else.
 */
package app.tracking;

import android.util.Log;

import com.appsflyer.ProductItem;
import com.appsflyer.RetargetItem;
import com.appsflyer.OwnedItem;

import java.util.List;

import util.codec.XorCipher;

public class LogTracker implements Tracker {
    /**
     * Computed once when the class is initialized and shared by every method below as the log tag.
     */
    private static String TAG = XorCipher.xorDecode(new byte[]{}, "");

    @Override
    public void start() {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public boolean sendEvents(List<OwnedItem> events) {
        // The events list is neither inspected nor logged; only the fixed message is written, and
        // true is returned even for null or empty input.
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void logFailure(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public void logWarning(String msg) {
        // msg is appended here, unlike logFailure and logInfo, which log only fixed text; a null
        // msg shows up as "null".
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void logInfo(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public boolean validateReferrer(String referrer) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackInstallReferrer(String referrer) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackDeepLink(String deepLink) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackSessionId(String sessionId) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackAppId(String id) {
        // The id is appended, making trackAppId the only boolean method that puts its argument in
        // the log, apart from setEnabled.
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + id);
        return true;
    }

    @Override
    public boolean trackUserId(String userId) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void logDebug(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void logVerbose(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void logNotice(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void logTrace(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void onInterstitialAdClicked(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void onRewardedVideoAdClosed(String msg) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + msg);
    }

    @Override
    public void logEvent(String type) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public void logDetail(String type) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // The flag is appended as "true" or "false".
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, "") + enabled);
        return true;
    }

    @Override
    public boolean trackCampaign(String id) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendConversions(List<ProductItem> data) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendRetargetData(List<RetargetItem> data) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendSessionData(List<ProductItem> data) {
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean trackLaunch(String id) {
        // The launch id is not logged, and true is returned regardless of its value.
        Log.e(TAG, XorCipher.xorDecode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void trackRevenue(String data) {
        // Info level rather than error; for example, trackRevenue("9.99") logs the line
        // "trackRevenue 9.99".
        Log.i(TAG, "trackRevenue " + data);
    }

    @Override
    public void onRewardedVideoAdClicked(String data) {
        Log.i(TAG, "onRewardedVideoAdClicked " + data);
    }

    @Override
    public void onRewardedVideoAdShown(String data) {
        Log.i(TAG, "onRewardedVideoAdShown " + data);
    }

    @Override
    public void onRewardedVideoAdRewarded(String data) {
        Log.i(TAG, "onRewardedVideoAdRewarded " + data);
    }

    @Override
    public void onInterstitialAdClosed(String data) {
        Log.i(TAG, "onInterstitialAdClosed " + data);
    }

    @Override
    public void onInterstitialAdShown(String data) {
        Log.i(TAG, "onInterstitialAdShown " + data);
    }

    @Override
    public void onBannerAdClicked(String data) {
        Log.i(TAG, "onBannerAdClicked " + data);
    }

    @Override
    public void onBannerAdClosed(String data) {
        Log.i(TAG, "onBannerAdClosed " + data);
    }

    @Override
    public void onBannerAdShown(String data) {
        Log.i(TAG, "onBannerAdShown " + data);
    }
}
