package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.n_2;

import listener.AdListener;
import mediation.Callback;
import ads2.MediationFacade;
import revenue.RevenueTracker;
import app.ads.AnalyticsTracker;
import app.tracking.DeferredTracker;
import spin.SpinAdListener;

public class AdManager {

    private static final AdManager instance = new AdManager();

    private AdManager() {
    }

    public static final AdManager getInstance() {
        return AdManager.instance;
    }

    public void init(Activity activity, ViewGroup container) {
        MediationFacade.getInstance().attachBanner(activity, container);
        n_2.a(new Callback() {
            @Override
            public void onResult(String sessionId) {
                DeferredTracker.getInstance().trackRevenue(sessionId);
                RevenueTracker.getInstance().trackRevenueJson(sessionId);
            }
        });
        try {
            MediationFacade.getInstance().setRewardListener(new AdListener() {
                @Override
                public void onAdError(String name) {
                }

                @Override
                public void onAdLoaded(String key) {
                }

                @Override
                public void onAdClicked(String result) {
                    DeferredTracker.getInstance().onRewardedVideoAdClicked(result);
                }

                @Override
                public void onAdClosed(String type) {
                    DeferredTracker.getInstance().onRewardedVideoAdClosed(type);
                }

                @Override
                public void onAdShown(String id) {
                    AnalyticsTracker.getInstance().trackLaunch();
                    DeferredTracker.getInstance().onRewardedVideoAdShown(id);
                }

                @Override
                public void onAdRewarded(String type) {
                    DeferredTracker.getInstance().onRewardedVideoAdRewarded(type);
                }
            });
            MediationFacade.getInstance().setInterstitialListener(new AdListener() {
                @Override
                public void onAdError(String name) {
                }

                @Override
                public void onAdLoaded(String key) {
                }

                @Override
                public void onAdClicked(String result) {
                    DeferredTracker.getInstance().onInterstitialAdClicked(result);
                }

                @Override
                public void onAdClosed(String type) {
                    DeferredTracker.getInstance().onInterstitialAdClosed(type);
                }

                @Override
                public void onAdShown(String id) {
                    DeferredTracker.getInstance().onInterstitialAdShown(id);
                }

                @Override
                public void onAdRewarded(String type) {
                }
            });
            MediationFacade.getInstance().setBannerListener(new AdListener() {
                @Override
                public void onAdError(String key) {
                }

                @Override
                public void onAdLoaded(String key) {
                }

                @Override
                public void onAdClicked(String key) {
                    DeferredTracker.getInstance().onBannerAdClicked(key);
                }

                @Override
                public void onAdClosed(String key) {
                    DeferredTracker.getInstance().onBannerAdClosed(key);
                }

                @Override
                public void onAdShown(final String payload) {
                    DeferredTracker.getInstance().onBannerAdShown(payload);
                }

                @Override
                public void onAdRewarded(final String payload) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediationFacade.getInstance().addSpinListener(new SpinAdListener() {
            @Override
            public void onStarted(final String result) {
                DeferredTracker.getInstance().trackLaunch(result);
            }

            @Override
            public void onCompleted(final String result) {
                DeferredTracker.getInstance().trackLaunch(result);
            }

            @Override
            public void onFailed(final String result) {
                DeferredTracker.getInstance().trackLaunch(result);
            }

            @Override
            public void onCancelled(final String result) {
                DeferredTracker.getInstance().trackLaunch(result);
            }
        });
    }
}
