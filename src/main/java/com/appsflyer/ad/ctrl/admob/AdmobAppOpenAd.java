/*
 * Loads and shows an AdMob app-open ad when the process comes back to the foreground. The
 * constructor registers the instance for per-activity callbacks and as a process lifecycle
 * observer. The activity callbacks keep currentActivity pointing at the latest started or resumed
 * activity. On the process's ON_START, showAdIfAvailable shows a cached ad if one is loaded and an
 * activity is known; otherwise it calls fetchAd, which starts an asynchronous load that stores the
 * ad for a later foreground event. After a dismissal or a failed show, the cached ad is cleared
 * and a new load begins, and recycle undoes both registrations.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import analytics.EventTracker;
import util.codec.XorCipher;

public class AdmobAppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String TAG = XorCipher.xorDecode(new byte[]{}, "");
    /**
     * An empty value means there is no unit, so fetchAd will not load; recycle resets it to empty
     * so that later reload attempts stop.
     */
    private String adUnitId = "";
    /**
     * The ad is shown on top of this activity; any activity's destruction sets it back to null.
     */
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    /**
     * Holds at most one loaded ad. It is null until the load callback fires, and null again after
     * the ad is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Because the flag is static, every instance shares it. It is set once the ad is on screen and
     * cleared on dismissal, which blocks a second show in the meantime.
     */
    private static boolean isShowingAd = false;

    /**
     * Registration happens here, so the instance reacts to foreground events as soon as it is
     * built; recycle must be called to detach it.
     */
    public AdmobAppOpenAd(Application application, String unitId) {
        adUnitId = unitId;
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private void logAd(String eventName, String action, String label, String network, String network1, double value, String currencyIsoCode, String adInfo, String revenuePrecision, String unitId) {
        EventTracker.logRevenueDetailed(eventName, action, label, network, network1, value, currencyIsoCode, adInfo, revenuePrecision, unitId);
    }

    public void fetchAd() {
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, XorCipher.xorDecode(new byte[]{}, ""))) {
            return;
        }
        // Availability also requires a current activity, so when none is known a new load starts
        // even if an ad is already cached.
        if (isAdAvailable()) {
            return;
        }
        // The ad is stored only when onAdLoaded fires later, so a show attempt during the same
        // foreground event finds nothing and has to wait for the next one. A failed load leaves
        // appOpenAd unchanged, and nothing retries until fetchAd is called again.
        loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            };
        // Uses the unit id as it is at call time, so a later updateUnitId affects only later
        // loads.
        AppOpenAd.load(application, adUnitId, getAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && currentActivity != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This runs for whichever activity is destroyed, even if another one is still in front;
        // isAdAvailable then returns false until the next start or resume.
        currentActivity = null;
    }

    /**
     * The process ON_START fires when the app returns from the background, not on every switch
     * between its own activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        XorCipher.xorDecode(new byte[]{}, "");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        XorCipher.xorDecode(new byte[]{}, "");
    }

    public void onAppForegrounded() {
        XorCipher.xorDecode(new byte[]{}, "");
    }

    public void recycle() {
        // The unit id is cleared first so that a fetchAd triggered by a still-pending ad callback
        // returns early; a failure in removeObserver is swallowed.
        adUnitId = "";
        if(application!=null){
            application.unregisterActivityLifecycleCallbacks(this);
            try{
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            }catch (Exception e){

            }
        }
    }

    /**
     * For example, on the first foreground nothing is loaded yet, so the call falls through to
     * fetchAd; once that load completes, the next foreground shows the ad. Any exception during
     * setup or show is swallowed.
     */
    public void showAdIfAvailable() {
        try{
            if (isShowingAd || !isAdAvailable()) {
                XorCipher.xorDecode(new byte[]{}, "");
                fetchAd();
                return;
            }

            XorCipher.xorDecode(new byte[]{}, "");
            FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        XorCipher.xorDecode(new byte[]{}, "");
                        XorCipher.xorDecode(new byte[]{}, "");
                        // The ad is dropped before reloading so that fetchAd's availability check
                        // passes and a fresh ad is requested.
                        appOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show clears the ad and reloads, but isShowingAd is not touched
                        // here.
                        appOpenAd = null;
                        fetchAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        XorCipher.xorDecode(new byte[]{}, "");
                        XorCipher.xorDecode(new byte[]{}, "");
                        isShowingAd = true;
                        // Logs a revenue event with value 0 and empty currency and ad info,
                        // passing the unit id both as the label and as the last argument.
                        logAd(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), adUnitId, XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), 0, "", "", XorCipher.xorDecode(new byte[]{}, ""), adUnitId);
                    }

                    @Override
                    public void onAdImpression() {
                        XorCipher.xorDecode(new byte[]{}, "");
                        XorCipher.xorDecode(new byte[]{}, "");
                    }

                    @Override
                    public void onAdClicked() {
                        XorCipher.xorDecode(new byte[]{}, "");
                        XorCipher.xorDecode(new byte[]{}, "");
                        logAd(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), adUnitId, XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""), 0, "", "", XorCipher.xorDecode(new byte[]{}, ""), adUnitId);
                    }
                };

            // The callback is attached before show so that the shown, dismissed, failed and
            // clicked events all reach it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        }catch (Exception e){
        }
    }

    /**
     * Empty or unchanged ids are ignored. A new id takes effect on the next fetchAd, and an ad
     * that is already loaded stays in use.
     */
    public void updateUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            XorCipher.xorDecode(new byte[]{}, "");
            return;
        }
        if (TextUtils.equals(unitId, adUnitId)) {
            XorCipher.xorDecode(new byte[]{}, "");
            return;
        }
        adUnitId = unitId;
        XorCipher.xorDecode(new byte[]{}, "");
    }
}
