/*
 * Connects the ad mediation layer to the tracking classes. init first starts MediationFacade with
 * the activity and container, then registers a revenue callback, then sets one listener each for
 * rewarded, interstitial and banner ads, and finally adds a spin listener. Every listener only
 * forwards the placement string to DeferredTracker, and rewarded shows also go to
 * AnalyticsTracker. Error and load callbacks are empty for all three ad types, and so is the
 * rewarded callback for interstitials and banners. A single instance is created eagerly and
 * returned by getInstance.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.MediationCore;

import listener.AdListener;
import mediation.Callback;
import ads2.MediationFacade;
import revenue.RevenueTracker;
import app.ads.AnalyticsTracker;
import app.tracking.DeferredTracker;
import spin.SpinAdListener;

public class AdManager {

    /**
     * Created when the class loads; the private constructor below keeps getInstance as the only
     * way to reach it.
     */
    private static final AdManager instance = new AdManager();

    private AdManager() {
    }

    public static final AdManager getInstance() {
        return AdManager.instance;
    }

    /**
     * The facade is initialised before any callback or listener is attached to it. Nothing here
     * stops init from running more than once.
     */
    public void init(Activity activity, ViewGroup container) {
        MediationFacade.getInstance().init(activity, container);
        // Each revenue report arrives as one JSON string, which goes unchanged to DeferredTracker
        // first and then to RevenueTracker.
        MediationCore.addRevenueCallback(new Callback() {
            @Override
            public void onResult(String json) {
                DeferredTracker.getInstance().trackRevenue(json);
                RevenueTracker.getInstance().trackRevenueJson(json);
            }
        });
        // Only the three ad-type setters are inside the try. If one of them throws, the setters
        // after it are skipped and the stack trace is printed, but init still goes on to add the
        // spin listener.
        try {
            MediationFacade.getInstance().setRewardListener(new AdListener() {
                @Override
                public void onAdError(String placement) {
                }

                @Override
                public void onAdLoaded(String placement) {
                }

                @Override
                public void onAdClicked(String placement) {
                    DeferredTracker.getInstance().onRewardedVideoAdClicked(placement);
                }

                @Override
                public void onAdClosed(String placement) {
                    DeferredTracker.getInstance().onRewardedVideoAdClosed(placement);
                }

                @Override
                public void onAdShown(String placement) {
                    // A rewarded show is the only event that is also counted by AnalyticsTracker,
                    // and that count happens before DeferredTracker is told.
                    AnalyticsTracker.getInstance().trackRewardedShow();
                    DeferredTracker.getInstance().onRewardedVideoAdShown(placement);
                }

                @Override
                public void onAdRewarded(String placement) {
                    // A reward is reported separately from the show and the close, so a rewarded
                    // placement can produce shown, rewarded and closed events in turn.
                    DeferredTracker.getInstance().onRewardedVideoAdRewarded(placement);
                }
            });
            MediationFacade.getInstance().setInterstitialListener(new AdListener() {
                @Override
                public void onAdError(String placement) {
                }

                @Override
                public void onAdLoaded(String placement) {
                }

                @Override
                public void onAdClicked(String placement) {
                    DeferredTracker.getInstance().onInterstitialAdClicked(placement);
                }

                @Override
                public void onAdClosed(String placement) {
                    DeferredTracker.getInstance().onInterstitialAdClosed(placement);
                }

                @Override
                public void onAdShown(String placement) {
                    DeferredTracker.getInstance().onInterstitialAdShown(placement);
                }

                @Override
                public void onAdRewarded(String placement) {
                }
            });
            MediationFacade.getInstance().setBannerListener(new AdListener() {
                @Override
                public void onAdError(String placement) {
                }

                @Override
                public void onAdLoaded(String placement) {
                }

                @Override
                public void onAdClicked(String placement) {
                    DeferredTracker.getInstance().onBannerAdClicked(placement);
                }

                @Override
                public void onAdClosed(String placement) {
                    DeferredTracker.getInstance().onBannerAdClosed(placement);
                }

                @Override
                public void onAdShown(final String placement) {
                    DeferredTracker.getInstance().onBannerAdShown(placement);
                }

                @Override
                public void onAdRewarded(final String placement) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All four spin outcomes make the same trackLaunch call with the placement. The tracker
        // therefore gets no signal that tells a start, a completion, a failure and a cancellation
        // apart.
        MediationFacade.getInstance().addSpinListener(new SpinAdListener() {
            @Override
            public void onStarted(final String placement) {
                DeferredTracker.getInstance().trackLaunch(placement);
            }

            @Override
            public void onCompleted(final String placement) {
                DeferredTracker.getInstance().trackLaunch(placement);
            }

            @Override
            public void onFailed(final String placement) {
                DeferredTracker.getInstance().trackLaunch(placement);
            }

            @Override
            public void onCancelled(final String placement) {
                DeferredTracker.getInstance().trackLaunch(placement);
            }
        });
    }
}
