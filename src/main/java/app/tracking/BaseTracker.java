/*
 * Maps every Tracker call onto one abstract sendEvent(name, data), so a subclass only has to
 * implement that method to receive all events. Most methods take their event name from
 * XorCipher.xorDecode. Their data is the caller's string, a JSON rendering of a list from the
 * shared JsonCodec instance, a string built from the argument, or empty text. The ad and revenue
 * callbacks at the end use their literal method name as the event name instead. Boolean methods
 * return whatever sendEvent returns and void methods discard it. No state is kept here, so calls
 * may come in any order.
 */
package app.tracking;

import com.appsflyer.ProductItem;
import com.appsflyer.JsonCodec;
import com.appsflyer.RetargetItem;
import com.appsflyer.OwnedItem;

import java.util.List;

import util.codec.XorCipher;

public abstract class BaseTracker implements Tracker {
    @Override
    public void start() {
        // start has no caller data, so both name and payload come from xorDecode and what the
        // subclass receives depends only on those calls.
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
    }

    @Override
    public boolean sendEvents(List<OwnedItem> events) {
        // The list is turned into JSON text before sending; whatever JsonCodec yields for an empty
        // or null list is exactly what sendEvent gets.
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), JsonCodec.getInstance().toJson(events));
    }

    @Override
    public void logFailure(String msg) {
        // msg is dropped here: the data sent is an empty string, so the failure text never reaches
        // sendEvent.
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), "");
    }

    @Override
    public void logWarning(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void logInfo(String msg) {
        // Concatenating with "" turns a null msg into the text "null" instead of passing null on,
        // unlike logWarning, which hands msg over unchanged.
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), "" + msg);
    }

    @Override
    public boolean validateReferrer(String referrer) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean trackInstallReferrer(String referrer) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean trackDeepLink(String deepLink) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), deepLink);
    }

    @Override
    public boolean trackSessionId(String sessionId) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), sessionId);
    }

    @Override
    public boolean trackAppId(String id) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), id);
    }

    @Override
    public boolean trackUserId(String userId) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), userId);
    }

    @Override
    public void logDebug(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void logVerbose(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void logNotice(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void logTrace(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void onInterstitialAdClicked(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void onRewardedVideoAdClosed(String msg) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), msg);
    }

    @Override
    public void logEvent(String type) {
        // logEvent and logDetail both ignore their type argument and send empty data.
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), "");
    }

    @Override
    public void logDetail(String type) {
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), "");
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // The boolean travels as the text "true" or "false", because sendEvent only accepts
        // strings.
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), "" + enabled);
    }

    @Override
    public boolean trackCampaign(String id) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), id);
    }

    @Override
    public boolean sendConversions(List<ProductItem> data) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), JsonCodec.getInstance().toJson(data));
    }

    @Override
    public boolean sendRetargetData(List<RetargetItem> data) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), JsonCodec.getInstance().toJson(data));
    }

    @Override
    public boolean sendSessionData(List<ProductItem> data) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), JsonCodec.getInstance().toJson(data));
    }

    @Override
    public boolean trackLaunch(String id) {
        return sendEvent(XorCipher.xorDecode(new byte[]{}, ""), id);
    }

    @Override
    public void trackRevenue(String data) {
        // From here on the event name is the literal method name, so a subclass can tell these
        // callbacks apart by that string.
        sendEvent("trackRevenue", data);
    }

    @Override
    public void onRewardedVideoAdClicked(String data) {
        sendEvent("onRewardedVideoAdClicked", data);
    }

    @Override
    public void onRewardedVideoAdShown(String data) {
        sendEvent("onRewardedVideoAdShown", data);
    }

    @Override
    public void onRewardedVideoAdRewarded(String data) {
        sendEvent("onRewardedVideoAdRewarded", data);
    }

    @Override
    public void onInterstitialAdClosed(String data) {
        sendEvent("onInterstitialAdClosed", data);
    }

    @Override
    public void onInterstitialAdShown(String data) {
        sendEvent("onInterstitialAdShown", data);
    }

    @Override
    public void onBannerAdClicked(String data) {
        sendEvent("onBannerAdClicked", data);
    }

    @Override
    public void onBannerAdClosed(String data) {
        sendEvent("onBannerAdClosed", data);
    }

    @Override
    public void onBannerAdShown(String data) {
        sendEvent("onBannerAdShown", data);
    }

    /**
     * Sole extension point: name identifies the event and data is its payload. The returned flag
     * becomes the result of every boolean method above, and a wrapper such as DeferredTracker
     * treats false as a refusal and keeps the value for a later retry.
     */
    protected abstract boolean sendEvent(String name, String data);
}
