package app.tracking;

import com.appsflyer.c_2;
import com.appsflyer.j_2;
import com.appsflyer.m_2;

import java.util.List;

public interface Tracker {

    void logFailure(String msg);

    void logWarning(String msg);

    void logInfo(String msg);

    boolean validateReferrer(String referrer);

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

    boolean sendRetargetData(List<j_2> data);

    boolean setEnabled(boolean enabled);

    boolean trackCampaign(String id);

    boolean sendConversions(List<c_2> data);

    boolean sendSessionData(List<c_2> data);

    void start();

    boolean trackLaunch(String id);

    boolean sendEvents(List<m_2> events);

    // ad, revenue events for the game
    void trackRevenue(String data);

    void onRewardedVideoAdClicked(String data);

    void onRewardedVideoAdShown(String data);

    void onRewardedVideoAdRewarded(String data);

    void onInterstitialAdClosed(String data);

    void onInterstitialAdShown(String data);

    void onBannerAdClicked(String data);

    void onBannerAdClosed(String data);

    void onBannerAdShown(String data);
}
