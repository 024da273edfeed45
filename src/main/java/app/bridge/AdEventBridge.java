/*
 * Turns tracker callbacks inherited from BaseTracker into JavaScript snippets and runs them inside
 * a Cocos2d-x activity. Every override picks a decoded event key and passes it to sendEvent with
 * one of three values: the callback argument, a JSON form of a list, or a fixed value. sendEvent
 * reads the shared ActivityTracker singleton for foreground state, mode, custom tag and current
 * activity. It puts the tag from resolveTag in front of the script and queues it on the GL thread.
 * The boolean results report only whether the script was queued, not whether the JavaScript ran.
 */
package app.bridge;

import android.text.TextUtils;
import android.util.Log;

import app.tracking.ActivityTracker;
import app.tracking.BaseTracker;

import com.appsflyer.ProductItem;
import com.appsflyer.RetargetItem;
import com.appsflyer.OwnedItem;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import static util.codec.XorCipher.xorDecode;

/**
 * Forwards tracker events to the Cocos2d-x JavaScript environment.
 */

public class AdEventBridge extends BaseTracker {

    /**
     * Prefix used when mode is not 1 and no custom tag is set.
     */
    private final String defaultTag = xorDecode(new byte[]{}, "");
    /**
     * Prefix for mode 1, which wins even over a custom tag.
     */
    private final String fallbackTag = xorDecode(new byte[]{}, "");

    /**
     * Order matters: mode 1 is checked first, then the custom tag, then the default;
     * TextUtils.isEmpty skips a custom tag that is null or empty. For example, mode 1 with a
     * custom tag set still gives fallbackTag.
     */
    private String resolveTag() {
        if (ActivityTracker.getInstance().getMode() == 1) {
            return fallbackTag;
        }
        if (!TextUtils.isEmpty(ActivityTracker.getInstance().getCustomTag())) {
            return ActivityTracker.getInstance().getCustomTag();
        }
        return defaultTag;
    }

    @Override
    protected boolean sendEvent(String key, String value) {
        // Events raised in the background are dropped with an error log and reported as not sent.
        if (!ActivityTracker.getInstance().inForeground) {
            Log.e(xorDecode(new byte[]{}, ""), xorDecode(new byte[]{}, ""));
            return false;
        }
        // Built before posting, so the queued Runnable runs a fixed string even if the tag or mode
        // changes before it executes.
        final String script = resolveTag() + xorDecode(new byte[]{}, "") + key + xorDecode(new byte[]{}, "") + value + xorDecode(new byte[]{}, "");
        // Any other current activity, or none, returns false without queuing anything.
        if (ActivityTracker.getInstance().getCurrentActivity() instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) ActivityTracker.getInstance().getCurrentActivity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            // True means only that the script was queued for the GL thread.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void logFailure(String log) {
        // Only the key is forwarded, with an empty value; the log text is dropped, as in logEvent
        // and logDetail.
        this.sendEvent(xorDecode(new byte[]{}, ""),  "");
    }

    @Override
    public void logWarning(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);
    }

    @Override
    public void logInfo(String log) {
        // Concatenating with an empty string sends a null log as the text null.
        this.sendEvent(xorDecode(new byte[]{}, ""), "" + log);
    }

    @Override
    public boolean trackInstallReferrer(String referrer) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean trackAppId(String id) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), id);
    }

    @Override
    public boolean trackUserId(String userId) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), userId);
    }

    @Override
    public void logDebug(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);
    }

    @Override
    public void logVerbose(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);

    }

    @Override
    public void logNotice(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);

    }

    @Override
    public void logTrace(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);

    }

    @Override
    public void onInterstitialAdClicked(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);

    }

    @Override
    public void onRewardedVideoAdClosed(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), log);

    }

    @Override
    public void logEvent(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), "");

    }

    @Override
    public void logDetail(String log) {
        this.sendEvent(xorDecode(new byte[]{}, ""), "");

    }

    @Override
    public boolean sendConversions(List<ProductItem> data) {
        // The list is turned into JSON before it is embedded as the value, here and in the other
        // list methods.
        return this.sendEvent(xorDecode(new byte[]{}, ""), com.appsflyer.JsonCodec.getInstance().toJson(data));
    }

    @Override
    public boolean sendRetargetData(List<RetargetItem> data) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), com.appsflyer.JsonCodec.getInstance().toJson(data));
    }

    @Override
    public void start() {
        this.sendEvent(xorDecode(new byte[]{}, ""), xorDecode(new byte[]{}, ""));
    }

    @Override
    public boolean sendEvents(List<OwnedItem> data) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), com.appsflyer.JsonCodec.getInstance().toJson(data));
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // The flag travels as the text true or false.
        return this.sendEvent(xorDecode(new byte[]{}, ""), enabled + "");
    }

    @Override
    public boolean trackCampaign(String campaign) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), campaign);
    }

    @Override
    public boolean sendSessionData(List<ProductItem> data) {
        return this.sendEvent(xorDecode(new byte[]{}, ""), com.appsflyer.JsonCodec.getInstance().toJson(data));
    }
}
