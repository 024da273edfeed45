/*
 * Shows one MAX banner at a time inside a caller's container and reports its events to a single
 * AdEventListener, by unit id. show() destroys any previous banner, picks the unit id from
 * AppSwitches.isNetOptEnabled(), makes sure there is a FrameLayout host, and attaches a new
 * BannerAd 50 dp high across the full width. It then applies the stored gravity and starts the
 * load. setGravity can be called before or after show(); place() applies the gravity only once the
 * banner view has layout params. remove() destroys the banner and reports onAdHidden itself.
 */
package ads2;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.revenue.BannerAd;

// The MAX banner over the game: shown in the banner container at the top or bottom, removed by remove()
public class BannerManager {
    private static final BannerManager INSTANCE = new BannerManager();
    private static final int BANNER_HEIGHT_DP = 50;

    private AdEventListener adListener;
    private BannerAd bannerAd;
    private String unitId;
    /**
     * Defaults to the bottom and is kept across show() calls, so a new banner stays on the side
     * last set.
     */
    private int gravity = Gravity.BOTTOM;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return INSTANCE;
    }

    public BannerManager setListener(AdEventListener listener) {
        this.adListener = listener;
        return this;
    }

    public void show(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            return;
        }
        // Destroying the old banner first keeps one banner at a time, but unlike remove() no
        // onAdHidden is reported for it here.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        unitId = com.appsflyer.AppSwitches.isNetOptEnabled() ? AdUnitIds.NET_OPT_BANNER_UNIT_ID : AdUnitIds.BANNER_UNIT_ID;
        FrameLayout frame;
        // A FrameLayout container is used as it is. Any other ViewGroup gets a full-size
        // FrameLayout child so that FrameLayout gravity applies, and each show() on such a
        // container adds another child.
        if (container instanceof FrameLayout) {
            frame = (FrameLayout) container;
        } else {
            frame = new FrameLayout(activity);
            container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bannerAd = new BannerAd(unitId, activity);
        bannerAd.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Reports the manager's unitId field, read when the event fires, not the id MAX
                // passes; after a later show() switches units, events carry the new id.
                if (adListener != null) adListener.onAdLoaded(unitId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) adListener.onAdLoadFailed(unitId);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdDisplayed(unitId);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdHidden(unitId);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(unitId);
            }

            // Display failures and expand or collapse events are not passed on.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        // Converts dp to pixels with rounding: at density 2.75, 50 * 2.75 + 0.5 = 138.0 gives 138
        // px; at density 1.5, 75.5 truncates to 75 px.
        int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
        bannerAd.addTo(frame, FrameLayout.LayoutParams.MATCH_PARENT, height);
        // Called after addTo, because place() does nothing until the view has layout params, which
        // it gets from being added to the frame.
        place();
        bannerAd.load();
    }

    // Gravity.TOP or Gravity.BOTTOM
    public void setGravity(int gravity) {
        this.gravity = gravity;
        place();
    }

    private void place() {
        if (bannerAd == null || bannerAd.getView().getLayoutParams() == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerAd.getView().getLayoutParams();
        // CENTER_HORIZONTAL is always added, so a gravity of TOP gives top-center.
        lp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        bannerAd.getView().setLayoutParams(lp);
    }

    public void remove() {
        if (bannerAd != null) {
            bannerAd.destroy();
            // bannerAd is cleared afterward, so a second remove() does nothing and reports
            // nothing.
            if (adListener != null) adListener.onAdHidden(unitId);
            bannerAd = null;
        }
    }
}
