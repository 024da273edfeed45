/*
 * Declares the full set of tracking, logging and ad callbacks that BaseTracker, DeferredTracker
 * and LogTracker implement, so a caller can swap one implementation for another, as
 * DeferredTracker does with its delegate.
 */
package app.tracking;

import com.appsflyer.ProductItem;
import com.appsflyer.RetargetItem;
import com.appsflyer.OwnedItem;

import java.util.List;

public interface Tracker {

    void logFailure(String msg);

    void logWarning(String msg);

    void logInfo(String msg);

    boolean validateReferrer(String referrer);

    /**
     * A boolean result reports whether the implementation accepted the value; DeferredTracker
     * keeps the argument of this and several other methods when it is false.
     */
    boolean trackInstallReferrer(String referrer);

    boolean trackDeepLink(String deepLink);

    boolean trackSessionId(String sessionId);

    boolean trackAppId(String id);

    boolean trackUserId(String userId);

    void logDebug(String msg);

    void logVerbose(String msg);

    void logNotice(String msg);

    void logTrace(String msg);

    void onInterstitialAdClicked(String id);

    void onRewardedVideoAdClosed(String id);

    void logEvent(String type);

    void logDetail(String type);

    boolean sendRetargetData(List<RetargetItem> data);

    /**
     * Takes a primitive, so a caller cannot pass "unknown"; implementations see only true or
     * false.
     */
    boolean setEnabled(boolean enabled);

    boolean trackCampaign(String id);

    boolean sendConversions(List<ProductItem> data);

    boolean sendSessionData(List<ProductItem> data);

    void start();

    boolean trackLaunch(String id);

    boolean sendEvents(List<OwnedItem> events);

    // ad, revenue events for the game
    void trackRevenue(String data);

    /**
     * These callbacks return nothing, so DeferredTracker can only forward them and keeps nothing
     * for a retry.
     */
    void onRewardedVideoAdClicked(String data);

    void onRewardedVideoAdShown(String data);

    void onRewardedVideoAdRewarded(String data);

    void onInterstitialAdClosed(String data);

    void onInterstitialAdShown(String data);

    void onBannerAdClicked(String data);

    void onBannerAdClosed(String data);

    void onBannerAdShown(String data);
}
