/*
 * Wraps a rewarded-ad controller, an interstitial manager and a banner manager behind one eager
 * singleton, and reports ad activity as JSON events through EventTracker. init must run before any
 * show or load: it hands the activity to MediationCore, registers the reward and interstitial
 * callbacks, and shows the banner. Those callbacks route SDK events to the three AdListener
 * fields. showAd and requestAd show a loaded rewarded ad, or else start a load and set
 * interstitialForReward from whether an interstitial is ready. While that flag is set, the next
 * interstitial close is reported to the reward listener as a reward. The three apply...Config
 * methods stop taking input once their guarding array has been applied.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.MediationCore;
import com.appsflyer.DebugLog;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import mediation.AdEvent;
import mediation.AdInfo;
import mediation.InterstitialCallback;
import mediation.RewardCallback;

import ads2.AdEventListener;
import ads2.BannerManager;
import ads2.InterstitialManager;
import ads2.RewardedManager;

import analytics.EventTracker;

import util.codec.XorCipher;

import listener.AdListener;

// Manages ad display and reports ad events
public class AdManager {

    /**
     * Filled once in the static block and used only as the debug log tag when a config string is
     * dumped.
     */
    private static String logTag = "";
    /**
     * Created at class load, and the constructor is private, so getInstance always returns this
     * one object.
     */
    private static final AdManager instance = new AdManager();
    /**
     * Once-only guards for the three config methods; each is set only after its guarding array has
     * been handed on, and nothing clears them.
     */
    private boolean sdkPriorityLoaded = false;
    private boolean iconConfigLoaded = false;
    private boolean adsConfigLoaded = false;
    /**
     * Set by showAd and requestAd when no rewarded ad is loaded, and cleared by loadAd and by the
     * interstitial close callback. While true, interstitial shown and closed events are logged and
     * the close is passed to rewardListener as a reward.
     */
    private boolean interstitialForReward = false;
    /**
     * A null listener simply drops the matching events, because every callback checks for null
     * before forwarding.
     */
    private AdListener bannerListener = null;
    private AdListener interstitialListener = null;

    static {
        logTag = XorCipher.xorDecode(new byte[]{}, "");
    }

    private AdManager() {
    }

    public boolean isAdAvailable(String placement) {
        return AdController.getInstance().isAvailable(placement);
    }

    /**
     * The loaded check runs first, so isAvailable is consulted only when nothing is loaded yet.
     */
    public boolean isAdLoadedOrReady(String placement) {
        return AdController.getInstance().isLoaded(placement) || isAdAvailable(placement);
    }

    public void trackImpression(String placement) {
        logEvent(XorCipher.xorDecode(new byte[]{}, ""), null, null, placement);
    }

    public void loadAd(String placement) {
        // Clearing the flag here keeps a plain load from turning a later interstitial close into a
        // reward.
        interstitialForReward = false;
        AdController.getInstance().load(placement);
    }

    public void showAd(String placement) {
        // The event is logged before the loaded check, so it is recorded whether or not anything
        // is shown.
        logEvent(XorCipher.xorDecode(new byte[]{}, ""), null, null, placement);
        if (AdController.getInstance().isLoaded(placement)) {
            AdController.getInstance().show(placement);
        } else {
            // The flag takes the interstitial readiness at this moment: if no rewarded ad is
            // loaded but an interstitial is ready, the flag becomes true, a rewarded load starts,
            // and the next interstitial onAdClosed reports a reward.
            interstitialForReward = InterstitialManager.getInstance().isReady(placement);
            AdController.getInstance().load(placement);
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Receives the rewarded callbacks and also the reward and close that the interstitial callback
     * forwards while interstitialForReward is set.
     */
    private AdListener rewardListener = null;

    public void setRewardListener(AdListener listener) {
        rewardListener = listener;
    }
    /**
     * Epoch milliseconds of the last interstitial shown or closed event; stays 0 until one occurs.
     */
    private long lastAdTime = 0L;

    public void applyAdsPriorityConfig(String config) {
        XorCipher.xorDecode(new byte[]{}, "");
        DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + config);
        // The empty check comes after the debug log, so every call is logged, even one that is
        // ignored.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (adsConfigLoaded) {
            return;
        }
        try {
            JSONObject root = new JSONObject(config);
            if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
                // Both keys must be present, although each array is then checked for emptiness on
                // its own.
                if (root.has(XorCipher.xorDecode(new byte[]{}, "")) && root.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                    JSONArray rewardArray = root.optJSONArray(XorCipher.xorDecode(new byte[]{}, ""));
                    JSONArray interstitialArray = root.optJSONArray(XorCipher.xorDecode(new byte[]{}, ""));
                    if (rewardArray != null && rewardArray.length() > 0) {
                        XorCipher.xorDecode(new byte[]{}, "");
                        AdController.getInstance().setAdsPriority(rewardArray);
                        // Only a non-empty reward array sets the guard; an applied interstitial
                        // array alone does not, so a later call can apply it again. A parse error
                        // is swallowed by the catch and leaves the guard unset, so a later call
                        // can retry.
                        adsConfigLoaded = true;
                    }
                    if (interstitialArray != null && interstitialArray.length() > 0) {
                        XorCipher.xorDecode(new byte[]{}, "");
                        MediationMiscSdk.setAdsInterstitialPriority(interstitialArray);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same decision as showAd but without logging the request event.
     */
    public void requestAd(String placement) {
        if (AdController.getInstance().isLoaded(placement)) {
            AdController.getInstance().show(placement);
        } else {
            interstitialForReward = InterstitialManager.getInstance().isReady(placement);
            AdController.getInstance().load(placement);
        }
    }

    public void setBannerListener(AdListener listener) {
        bannerListener = listener;
    }

    /**
     * Same pattern as the priority methods, with one array: the guard is set only once a non-empty
     * array reaches MediationMiscSdk.setIconAdConfig, and JSON errors are swallowed silently.
     */
    public void applyIconConfig(String config) {
        XorCipher.xorDecode(new byte[]{}, "");
        DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (iconConfigLoaded) {
            return;
        }
        try {
            JSONObject root = new JSONObject(config);
            if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
                if (root.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                    JSONArray iconArray = root.optJSONArray(XorCipher.xorDecode(new byte[]{}, ""));
                    if (iconArray != null && iconArray.length() > 0) {
                        XorCipher.xorDecode(new byte[]{}, "");
                        MediationMiscSdk.setIconAdConfig(iconArray);
                        iconConfigLoaded = true;
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void setInterstitialListener(AdListener listener) {
        interstitialListener = listener;
    }

    /**
     * Builds a params object holding the event type plus each of adFormat, provider and placement
     * that is non-empty. These params are nested in a wrapper beside one fixed key/value pair and
     * handed to EventTracker. JSON errors are printed, not thrown, so callers never fail on
     * logging.
     */
    private void logEvent(String eventType, String adFormat, String provider, String placement) {
        try {
            JSONObject params = new JSONObject();
            JSONObject wrapper = new JSONObject();
            params.put(XorCipher.xorDecode(new byte[]{}, ""), eventType);
            if (!TextUtils.isEmpty(adFormat)) {
                params.put(XorCipher.xorDecode(new byte[]{}, ""), adFormat);
            }
            if (!TextUtils.isEmpty(provider)) {
                params.put(XorCipher.xorDecode(new byte[]{}, ""), provider);
            }
            if (!TextUtils.isEmpty(placement)) {
                params.put(XorCipher.xorDecode(new byte[]{}, ""), placement);
            }
            wrapper.put(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
            wrapper.put(XorCipher.xorDecode(new byte[]{}, ""), params);
            EventTracker.logJsonEvent(XorCipher.xorDecode(new byte[]{}, ""), wrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // Event logging only

    /**
     * Same pattern as applyAdsPriorityConfig: sdkPriorityLoaded is set only by a non-empty reward
     * array passed to AdController.setSdkPriority; the interstitial array goes to
     * MediationMiscSdk.setSdkPriority without touching the guard.
     */
    public void applySdkPriorityConfig(String config) {
        XorCipher.xorDecode(new byte[]{}, "");
        DebugLog.d(logTag, XorCipher.xorDecode(new byte[]{}, "") + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        if (sdkPriorityLoaded) {
            return;
        }
        try {
            JSONObject root = new JSONObject(config);
            if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
                if (root.has(XorCipher.xorDecode(new byte[]{}, "")) && root.has(XorCipher.xorDecode(new byte[]{}, ""))) {
                    JSONArray rewardPriority = root.optJSONArray(XorCipher.xorDecode(new byte[]{}, ""));
                    JSONArray interstitialPriority = root.optJSONArray(XorCipher.xorDecode(new byte[]{}, ""));
                    if (rewardPriority != null && rewardPriority.length() > 0) {
                        XorCipher.xorDecode(new byte[]{}, "");
                        AdController.getInstance().setSdkPriority(rewardPriority);
                        sdkPriorityLoaded = true;
                    }
                    if (interstitialPriority != null && interstitialPriority.length() > 0) {
                        XorCipher.xorDecode(new byte[]{}, "");
                        MediationMiscSdk.setSdkPriority(interstitialPriority);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    // Initializes the SDK, registers reward and interstitial callbacks and loads the banner
    public void init(Activity activity, ViewGroup bannerContainer) {
        // The activity goes to MediationCore before the managers are initialised and the banner is
        // shown, which all follow in the next calls.
        MediationCore.setGameActivity(activity);
        registerRewardCallbacks(activity);
        registerInterstitialCallbacks(activity);
        loadBanner(activity, bannerContainer);
    }

    public void claimAd(String placement) {
        // Behaves exactly like showAd, including the logged event and the reward fallback.
        showAd(placement);
    }

    public void showInterstitial(String placement) {
        InterstitialManager.getInstance().showAd(placement);
    }

    public void reloadInterstitial(String placement) {
        // The placement argument is not passed on; the interstitial manager reloads as a whole.
        InterstitialManager.getInstance().reload();
    }

    public void trackEvent(String placement) {
        logEvent(XorCipher.xorDecode(new byte[]{}, ""), null, null, placement);
    }

    public void setBannerPosition(int gravity) {
        BannerManager.getInstance().setGravity(gravity);
    }

    public void removeBanner() {
        BannerManager.getInstance().remove();
    }

    public long getLastAdTime() {
        return lastAdTime;
    }

    // Registers the rewarded ad callback, which logs reward ad events and forwards them to the reward listener
    private void registerRewardCallbacks(Activity activity) {
        // The rewarded manager is initialised with the activity before its callback is registered
        // on AdController.
        RewardedManager.getInstance().init(activity);
        AdController.getInstance().setRewardCallback(new RewardCallback() {
            @Override
            public void onAdShown(AdInfo adInfo) {
                // Logs the shown event with the SDK's provider and placement before notifying the
                // listener.
                logEvent(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), adInfo.getProvider(), adInfo.getPlacement());
                if (rewardListener != null) {
                    rewardListener.onAdShown(adInfo.getPlacement());
                }
            }

            // Callback after user earns reward
            @Override
            public void onAdRewarded(AdInfo adInfo) {
                // Logged before rewardListener is told of the reward.
                logEvent(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), adInfo.getProvider(), adInfo.getPlacement());
                if (rewardListener != null) {
                    rewardListener.onAdRewarded(adInfo.getPlacement());
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (rewardListener != null) {
                    rewardListener.onAdClosed(adInfo.getPlacement());
                }
                // Each rewarded close triggers an interstitial reload, so an interstitial can be
                // ready for the fallback in showAd and requestAd.
                InterstitialManager.getInstance().reload();
            }

            @Override
            public void onAdError(AdInfo adInfo) {
                if (rewardListener != null) {
                    rewardListener.onAdError(adInfo.getPlacement());
                }
            }
        });
    }

    /**
     * Adapts every banner SDK event to the matching bannerListener method under the ad unit id.
     * setListener returns the manager on which show is then called, so the adapter is in place
     * before the banner is displayed in the container.
     */
    private void loadBanner(Activity activity, ViewGroup bannerContainer) {
        BannerManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String adUnitId) {
                if (bannerListener != null) bannerListener.onAdShown(adUnitId);
            }
            @Override
            public void onAdHidden(String adUnitId) {
                if (bannerListener != null) bannerListener.onAdClosed(adUnitId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId) {
                if (bannerListener != null) bannerListener.onAdError(adUnitId);
            }

            @Override
            public void onAdClicked(String adUnitId) {
                if (bannerListener != null) bannerListener.onAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded(String adUnitId) {
                if (bannerListener != null) bannerListener.onAdLoaded(adUnitId);
            }

            @Override
            public void onAdRewarded(String adUnitId) {
                if (bannerListener != null) bannerListener.onAdRewarded(adUnitId);
            }
        }).show(activity, bannerContainer);
    }

    private void registerInterstitialCallbacks(Activity activity) {
        // The interstitial manager is initialised before the callback is registered, mirroring the
        // rewarded setup.
        InterstitialManager.getInstance().init(activity);
        AdController.getInstance().setInterstitialCallback(new InterstitialCallback() {
            @Override
            public void onAdError(AdEvent event) {
                if (interstitialListener != null) {
                    interstitialListener.onAdError(event.getPlacement());
                }
            }

            // Interstitial ad display callback
            @Override
            public void onAdShown(AdEvent event) {
                // The shown event is logged only for interstitials that stand in for a reward; the
                // listener is notified either way.
                if (interstitialForReward) {
                    logEvent(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), event.getProvider(), event.getPlacement());
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShown(event.getPlacement());
                }
                // Both shown and closed refresh lastAdTime, so it reflects the latest of the two.
                updateLastAdTime();
            }

            // Interstitial ad close callback; when it was requested through showAd or requestAd, a reward is reported on close
            @Override
            public void onAdClosed(AdEvent event) {
                // The reward listener gets onAdRewarded before onAdClosed. Clearing the flag
                // afterwards limits the fallback reward to the first close after a request.
                if (interstitialForReward) {
                    logEvent(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), event.getProvider(), event.getPlacement());
                    if (rewardListener != null) {
                        rewardListener.onAdRewarded(event.getPlacement());
                        rewardListener.onAdClosed(event.getPlacement());
                    }
                    interstitialForReward = false;
                }
                // The interstitial listener is told of every close, whether or not it counted as a
                // reward.
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed(event.getPlacement());
                }
                updateLastAdTime();
            }
        });
    } // Interstitial main callback registration

    private void updateLastAdTime() {
        // Same value as System.currentTimeMillis, in epoch milliseconds.
        lastAdTime = new Date().getTime();
    }
}
