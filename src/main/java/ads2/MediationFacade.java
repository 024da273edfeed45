/*
 * Single entry point the app uses for ads. init(Application) reads conversion data from
 * ConfigStore, starts MediationCore and the adapters, and, when the switch is on, subscribes to
 * net-opt changes; it then separately starts GoldSource when that switch is on. init(Activity,
 * ViewGroup) hands the activity and container to AdManager. Every other method forwards to
 * AdManager, SpinAdManager or MediationMiscSdk, and MediationMiscSdk calls run only while
 * AppSwitches.isMiscAdsEnabled is true.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.MediationCore;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.netopt.netopt.listener.NetOptListener;
import com.ironsource.conf.DebugSettings;
import com.ironsource.gold.GoldSourceVersionF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import analytics.config.ConfigStore;
import app.ads.AdManager;
import app.ads.DownloadManager;
import listener.AdListener;
import spin.SpinAdListener;
import spin.SpinAdManager;
import util.codec.XorCipher;

public class MediationFacade {
    private static String logTag = "";
    private static final MediationFacade INSTANCE;

    private boolean initialized = false;

    static {
        logTag = XorCipher.xorDecode(new byte[]{}, "");
        INSTANCE = new MediationFacade();
    }

    private MediationFacade() {
    }

    public static MediationFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Turns a flat JSON object into a string map: returns null for empty input or any parse error,
     * skips empty keys and skips entries whose value equals one fixed decoded value. For example
     * {"a":"1","":"x"} yields {a=1}. getString coerces non-string values to their text.
     */
    private Map<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = jsonObject.has(key) ? jsonObject.getString(key) : "";
                if (TextUtils.equals(value, XorCipher.xorDecode(new byte[]{}, ""))) {
                    continue;
                }
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init(Application application) {
        // When no conversion data is available, mediation and adapters are not started at all and
        // only an error is logged; the GoldSource block below still runs.
        Map<String, String> conversionData = ConfigStore.getInstance().getConversionData();
        if (conversionData != null) {
            // The net-opt switch is read once here and used both for MediationCore.init and for
            // deciding whether to register the listener.
            boolean netOptFlag = com.appsflyer.AppSwitches.isNetOptEnabled();
            MediationCore.init(application, conversionData, netOptFlag);
            initAdapters(application, conversionData);
            if (netOptFlag) {
                NetOptCtrl.getInstance().setNetOptListener(new NetOptListener() {
                    @Override
                    public void a(boolean data) {
                        try {
                            // The callback may arrive on any thread; posting to the shared handler
                            // moves the MediationCore update onto that handler's thread.
                            AppHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    MediationCore.setNetOptEnabled(data);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
        }
        // Kept in its own try so a GoldSource failure cannot undo or interrupt the mediation setup
        // that has already run.
        try {
            if (com.appsflyer.AppSwitches.isGoldSourceEnabled()) {
                GoldSourceVersionF.getInstance()
                        .setDebugSettings(DebugSettings.builder()
                                .setAssetsDex(true).setDevicePkgsDisable(true).build())
                        .initialize(XorCipher.xorDecode(new byte[]{}, ""), com.appsflyer.AppSwitches.getAppKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapters(Application application, Map<String, String> conversionData) {
        // DownloadManager state is reset before any adapter starts.
        DownloadManager.getInstance().reset();
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            // The third argument is the same com.appsflyer.b.e() value that AppHolder.isSdkEnabled
            // returns.
            MediationMiscSdk.init(application, conversionData, com.appsflyer.b.e());
        }
        String platform = MediationCore.getPlatform();

        // The AdMob app-open manager is started only when MediationCore reports one particular
        // platform; on every other platform nothing more happens here.
        if (TextUtils.equals(platform, XorCipher.xorDecode(new byte[]{}, ""))) {
            XorCipher.xorDecode(new byte[]{},
                    "");
            com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager.getInstance().init(application, conversionData);
        } else {
            XorCipher.xorDecode(new byte[]{},
                    "");

        }

    }

    /**
     * Activity-level setup: AdManager gets the activity and container, and the misc SDK gets the
     * activity when enabled.
     */
    public void init(Activity activity, ViewGroup container) {
        AdManager.getInstance().init(activity, container);
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.init(activity);
        }
    }

    public void applyIconConfig(String config) {
        AdManager.getInstance().applyIconConfig(config);
    }

    public void trackEvent(String placement) {
        AdManager.getInstance().trackEvent(placement);
    }

    public void setBannerPosition(int position) {
        AdManager.getInstance().setBannerPosition(position);
    }

    public void applyAdsPriorityConfig(String config) {
        AdManager.getInstance().applyAdsPriorityConfig(config);
    }

    public void removeBanner() {
        AdManager.getInstance().removeBanner();
    }

    /**
     * Like every misc-SDK method here, this does nothing at all while misc ads are switched off.
     */
    public void showAdFlyIcon(String adFlyPlacementId, int x1, int y1, int x2, int y2, boolean center) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.adFlyShowIconAd(adFlyPlacementId, x1, y1, x2, y2, center);
        }
    }

    public void hideAdFlyIcon(String adFlyPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.adFlyHideIconAd(adFlyPlacementId);
        }

    }

    public void showFlatAdsIcon(String flatAdsPlacementId, int x1, int y1, int x2, int y2) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.flatAdsShowIconAd(flatAdsPlacementId, x1, y1, x2, y2);
        }
    }

    public void hideFlatAdsIcon(String flatAdsPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.flatAdsHideIconAd(flatAdsPlacementId);
        }
    }

    public void showOkSpinIcon(String okSpinPlacementId, int x, int y, int width, int height) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.okSpinShowIconAd(okSpinPlacementId, x, y, width, height);
        }
    }

    public void hideOkSpinIcon(String okSpinPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.okSpinHideIconAd(okSpinPlacementId);
        }
    }

    /**
     * Reports false whenever misc ads are switched off, whatever the SDK's own state is.
     */
    public boolean isOkSpinIconReady(String okSpinPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            return MediationMiscSdk.okSpinIsIconReady(okSpinPlacementId);
        }
        return false;
    }

    public boolean isOkSpinInteractiveReady(String okSpinPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            return MediationMiscSdk.okSpinIsInteractiveReady(okSpinPlacementId);
        }
        return false;
    }

    public void loadOkSpinIcon(String okSpinPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.okSpinLoadIconAd(okSpinPlacementId);
        }
    }

    public void openOkSpinInteractive(String okSpinPlacementId) {
        if (com.appsflyer.AppSwitches.isMiscAdsEnabled()) {
            MediationMiscSdk.okSpinOpenInteractive(okSpinPlacementId);
        }
    }

    public void setBannerListener(AdListener listener) {
        AdManager.getInstance().setBannerListener(listener);
    }

    public void setInterstitialListener(AdListener listener) {
        AdManager.getInstance().setInterstitialListener(listener);
    }

    public void setRewardListener(AdListener listener) {
        AdManager.getInstance().setRewardListener(listener);
    }

    /**
     * Forwards to AdManager.isAdAvailable; isAdLoaded below uses isAdLoadedOrReady instead.
     */
    public boolean isAdReady(String placement) {
        return AdManager.getInstance().isAdAvailable(placement);
    }

    public boolean isAdLoaded(String placement) {
        return AdManager.getInstance().isAdLoadedOrReady(placement);
    }

    public void trackImpression(String placement) {
        AdManager.getInstance().trackImpression(placement);
    }

    public void preloadAd(String placement) {
        AdManager.getInstance().loadAd(placement);
    }

    /**
     * Hides only the AdFly and FlatAds icons for the given ID; OkSpin icons are left as they are.
     */
    public void hideIcons(String placement) {
        hideAdFlyIcon(placement);
        hideFlatAdsIcon(placement);
    }

    /**
     * Showing goes through AdManager.requestAd rather than a direct show call.
     */
    public void showAd(String placement) {
        AdManager.getInstance().requestAd(placement);
    }

    public void claimAd(String placement) {
        AdManager.getInstance().claimAd(placement);
    }

    public void showInterstitial(String placement) {
        AdManager.getInstance().showInterstitial(placement);
    }

    public void reloadInterstitial(String placement) {
        AdManager.getInstance().reloadInterstitial(placement);
    }

    /**
     * The spin methods go to SpinAdManager and, unlike the OkSpin ones, do not check the misc-ads
     * switch.
     */
    public void loadSpinAd(String placement) {
        SpinAdManager.getInstance().load(placement);
    }

    public void showSpinAd(String placement) {
        SpinAdManager.getInstance().show(placement);
    }

    public void openSpinAd(String placement) {
        SpinAdManager.getInstance().open(placement);
    }

    public void loadSpinIcon(String placement) {
        SpinAdManager.getInstance().loadIcon(placement);
    }

    /**
     * Forwards to SpinAdManager.setListener.
     */
    public void addSpinListener(SpinAdListener adListener) {
        SpinAdManager.getInstance().setListener(adListener);
    }

    public void showSpinView(Activity activity, String placement, int left, int top, int right, int bottom) {
        SpinAdManager.getInstance().showView(activity, placement, left, top, right, bottom);
    }
}
