/*
 * Wraps one AppLovin MAX banner view, forwards each ad and revenue callback to optional listeners
 * that may be set after construction, and also passes the ad to AdRevenueTracker.trackRevenue on
 * display, click and paid revenue. Auto-refresh follows placement: each load checks whether the
 * view has a parent and stops or restarts refresh to match. Callers construct it, set listeners,
 * place the view with addTo, call load, and finish with destroy.
 */
package ads.revenue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import util.codec.XorCipher;

public class BannerAd {
    private MaxAdView adView = null;
    /**
     * Mirrors the last start or stop call, so onAdLoaded restarts refresh only when it was
     * stopped; it starts true, so an attached view is not restarted on its first load.
     */
    private boolean autoRefresh = true;
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Counts the view as attached only when it has a parent; any exception while asking counts as
     * not attached.
     */
    private boolean isAttached() {
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Refresh is stopped first so no new load begins, then the view leaves its parent and is
     * destroyed; failures in either step are swallowed.
     */
    public void destroy() {
        stopAutoRefresh();
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
            } catch (Exception ignored) {
            }
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefresh = true;
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefresh = false;
        }
    }

    /**
     * The forwarding listeners read adListener and revenueListener at callback time, so listeners
     * set after construction still receive every later callback.
     */
    public BannerAd(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // A loaded but unplaced banner stops refreshing so it does not keep loading while
                // off screen; once placed, the next load turns refresh back on if it had been
                // stopped.
                if (!isAttached()) {
                    stopAutoRefresh();
                } else {
                    if (!autoRefresh) {
                        startAutoRefresh();
                    }
                }
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }

                // Tracking runs after the caller's listener and also runs when no listener is set.
                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
        });
    }

    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    public void setAdListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Android throws IllegalStateException if the view already has a parent, so remove it before
     * moving it to another layout.
     */
    public void addTo(FrameLayout layout, int width, int height) {
        layout.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * The result arrives through the listener installed in the constructor, which also settles the
     * refresh state.
     */
    public void load() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void reset() {
    }

}
