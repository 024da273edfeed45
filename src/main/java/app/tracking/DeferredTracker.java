/*
 * Puts a replaceable delegate Tracker behind one process-wide instance, forwarding every call and
 * remembering values the delegate refused. When one of several boolean track or send methods gets
 * false, it stores the argument in a PendingState field and overwrites any earlier value of that
 * kind. The app id and enabled flag are stored before forwarding, whatever the result.
 * flushPending later restarts the analytics facade and re-sends the enabled state and user id. It
 * then replays each stored value once through the same wrapper methods. Until setDelegate is
 * called, calls reach a LogTracker that only logs and reports success.
 */
package app.tracking;

import android.text.TextUtils;

import app.launcher.AnalyticsFacade;
import analytics.EventTracker;
import com.appsflyer.ProductItem;
import com.appsflyer.RetargetItem;
import com.appsflyer.OwnedItem;

import java.util.List;

import util.codec.XorCipher;

/**
 * Forwards calls to a delegate tracker and keeps values the delegate refused,
 * so that {@link #flushPending()} can send them again later.
 */
public class DeferredTracker implements Tracker {
    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach this
     * object.
     */
    private static DeferredTracker INSTANCE = new DeferredTracker();
    /**
     * Holds at most one value per kind; a second refusal of the same kind replaces the first.
     */
    private final PendingState pending = new PendingState();
    private final String tag = XorCipher.xorDecode(new byte[]{}, "");
    /**
     * The default delegate only writes to the Android log and returns true from every boolean
     * method, so nothing becomes pending until another delegate is set.
     */
    private Tracker delegate = new LogTracker();

    private DeferredTracker() {
    }

    public static DeferredTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Affects every call made after it; values already pending stay and are replayed to the new
     * delegate by flushPending.
     */
    public void setDelegate(Tracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public void logFailure(String msg) {
        this.delegate.logFailure(msg);
    }

    @Override
    public void logWarning(String msg) {
        this.delegate.logWarning(msg);
    }

    @Override
    public void logInfo(String msg) {
        this.delegate.logInfo(msg);
    }

    @Override
    public boolean validateReferrer(String referrer) {
        // Forwarded without keeping anything, so a refused referrer is not retried by
        // flushPending.
        return this.delegate.validateReferrer(referrer);
    }

    @Override
    public boolean trackInstallReferrer(String referrer) {
        // Pattern shared by several methods: forward first, and only if the delegate returns false
        // keep the argument and report false; a true result leaves any earlier pending value in
        // place.
        if (!this.delegate.trackInstallReferrer(referrer)) {
            this.pending.installReferrer = referrer;
            return false;
        }
        return true;
    }

    @Override
    public boolean trackDeepLink(String deepLink) {
        if (!this.delegate.trackDeepLink(deepLink)) {
            this.pending.deepLink = deepLink;
            return false;
        }
        return true;
    }

    @Override
    public boolean trackSessionId(String sessionId) {
        if (!this.delegate.trackSessionId(sessionId)) {
            this.pending.sessionId = sessionId;
            return false;
        }
        return true;
    }

    @Override
    public boolean trackAppId(String id) {
        // Unlike the other track methods, the id is recorded before forwarding and whatever the
        // result; flushPending re-sends the facade's user id rather than this field.
        this.pending.appId = id;
        return this.delegate.trackAppId(id);
    }

    @Override
    public boolean trackUserId(String userId) {
        if (!this.delegate.trackUserId(userId)) {
            this.pending.userId = userId;
            return false;
        }
        return true;
    }

    @Override
    public void logDebug(String msg) {
        this.delegate.logDebug(msg);
    }

    @Override
    public void logVerbose(String msg) {
        this.delegate.logVerbose(msg);
    }

    @Override
    public void logNotice(String msg) {
        this.delegate.logNotice(msg);
    }

    @Override
    public void logTrace(String msg) {
        this.delegate.logTrace(msg);
    }

    @Override
    public void onInterstitialAdClicked(String msg) {
        this.delegate.onInterstitialAdClicked(msg);
    }

    @Override
    public void onRewardedVideoAdClosed(String msg) {
        this.delegate.onRewardedVideoAdClosed(msg);
    }

    @Override
    public void logEvent(String type) {
        this.delegate.logEvent(type);
    }

    @Override
    public void logDetail(String type) {
        this.delegate.logDetail(type);
    }

    @Override
    public boolean sendRetargetData(List<RetargetItem> data) {
        if (!this.delegate.sendRetargetData(data)) {
            this.pending.retargetData = data;
            return false;
        }
        return true;
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // Recorded even when the delegate accepts it; flushPending works out the flag again from
        // the facade instead of reading this field.
        this.pending.enabled = enabled;
        return this.delegate.setEnabled(enabled);
    }

    @Override
    public boolean trackCampaign(String id) {
        if (!this.delegate.trackCampaign(id)) {
            this.pending.campaign = id;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendConversions(List<ProductItem> data) {
        if (!this.delegate.sendConversions(data)) {
            this.pending.conversions = data;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendSessionData(List<ProductItem> data) {
        if (!this.delegate.sendSessionData(data)) {
            this.pending.sessionData = data;
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        this.delegate.start();
    }

    @Override
    public boolean trackLaunch(String id) {
        // The result is passed straight back and nothing is kept on refusal.
        return this.delegate.trackLaunch(id);
    }

    @Override
    public boolean sendEvents(List<OwnedItem> events) {
        if (!this.delegate.sendEvents(events)) {
            this.pending.events = events;
            return false;
        }
        return true;
    }

    @Override
    public void trackRevenue(String data) {
        this.delegate.trackRevenue(data);
    }

    @Override
    public void onRewardedVideoAdClicked(String data) {
        this.delegate.onRewardedVideoAdClicked(data);
    }

    @Override
    public void onRewardedVideoAdShown(String data) {
        this.delegate.onRewardedVideoAdShown(data);
    }

    @Override
    public void onRewardedVideoAdRewarded(String data) {
        this.delegate.onRewardedVideoAdRewarded(data);
    }

    @Override
    public void onInterstitialAdClosed(String data) {
        this.delegate.onInterstitialAdClosed(data);
    }

    @Override
    public void onInterstitialAdShown(String data) {
        this.delegate.onInterstitialAdShown(data);
    }

    @Override
    public void onBannerAdClicked(String data) {
        this.delegate.onBannerAdClicked(data);
    }

    @Override
    public void onBannerAdClosed(String data) {
        this.delegate.onBannerAdClosed(data);
    }

    @Override
    public void onBannerAdShown(String data) {
        this.delegate.onBannerAdShown(data);
    }

    /**
     * Does nothing but a logInfo call unless AppHolder reports initialized. Otherwise it restarts
     * the facade and delegate, sends the facade's active state as the enabled flag, and sends the
     * facade user id as the app id when present. It then replays each pending value. Each field is
     * copied to a local and nulled before its method runs, so a value refused again is stored anew
     * by that method rather than lost.
     */
    public void flushPending() {
        if (AppHolder.getInstance().initialized) {
            boolean active;
            XorCipher.xorDecode(new byte[]{}, "");
            // The facade is stopped first, then the delegate's start is reached through this
            // wrapper's own forwarding start.
            AnalyticsFacade.getInstance().stop();
            getInstance().start();
            // active mirrors the facade's isActive after the restart and is used both in the URL
            // event and as the enabled flag.
            if (AnalyticsFacade.getInstance().isActive()) {
                active = true;
            } else {
                active = false;
            }
            String hook = XorCipher.xorDecode(new byte[]{}, "");
            // Which of the two decoded values is logged depends on active; the third argument is
            // the literal true.
            EventTracker.logUrlEvent(hook, active ? XorCipher.xorDecode(new byte[]{3}, "") : XorCipher.xorDecode(new byte[]{82}, ""), true);
            setEnabled(active);
            // TextUtils.isEmpty treats both null and "" as empty, so trackAppId only gets a
            // non-empty user id here.
            if (!TextUtils.isEmpty(AnalyticsFacade.getInstance().getUserId())) {
                trackAppId(AnalyticsFacade.getInstance().getUserId());
            }
            // Replay order: conversions, retarget data, session data, events, user id, install
            // referrer, campaign, deep link, then session id.
            List<ProductItem> conversions = this.pending.conversions;
            if (conversions != null) {
                // Clearing before sending matters: if the delegate refuses again, sendConversions
                // stores the same list back, so it stays pending for the next flush instead of
                // being sent twice now.
                this.pending.conversions = null;
                sendConversions(conversions);
            }
            if (this.pending.retargetData != null) {
                XorCipher.xorDecode(new byte[]{}, "");
                List<RetargetItem> retargetData = this.pending.retargetData;
                this.pending.retargetData = null;
                sendRetargetData(retargetData);
            }
            List<ProductItem> sessionData = this.pending.sessionData;
            if (sessionData != null) {
                this.pending.sessionData = null;
                sendSessionData(sessionData);
            }
            List<OwnedItem> events = this.pending.events;
            if (events != null) {
                this.pending.events = null;
                sendEvents(events);
            }
            String userId = this.pending.userId;
            if (userId != null) {
                this.pending.userId = null;
                trackUserId(userId);
            }
            String installReferrer = this.pending.installReferrer;
            if (installReferrer != null) {
                this.pending.installReferrer = null;
                trackInstallReferrer(installReferrer);
            }
            String campaign = this.pending.campaign;
            if (campaign != null) {
                this.pending.campaign = null;
                trackCampaign(campaign);
            }
            String deepLink = this.pending.deepLink;
            if (deepLink != null) {
                this.pending.deepLink = null;
                trackDeepLink(deepLink);
            }
            String sessionId = this.pending.sessionId;
            if (sessionId != null) {
                this.pending.sessionId = null;
                trackSessionId(sessionId);
                return;
            }
            return;
        }
        // Reached only when AppHolder is not initialized; no pending field is sent or cleared, so
        // a later call can still replay them.
        getInstance().logInfo(XorCipher.xorDecode(new byte[]{}, ""));
    }

    /** Values kept until they can be sent again. */
    public static class PendingState {
        String appId;
        String campaign;
        /**
         * null means nothing is pending; the caller's list reference itself is stored, so changes
         * the caller makes to it later show up when it is replayed.
         */
        List<ProductItem> conversions = null;
        String deepLink;
        /**
         * A primitive, so it reads false until setEnabled has run.
         */
        boolean enabled;
        String installReferrer;
        List<OwnedItem> events = null;
        List<RetargetItem> retargetData = null;
        List<ProductItem> sessionData = null;
        String sessionId;
        String userId;
    }
}
