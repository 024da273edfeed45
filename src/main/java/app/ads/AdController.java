/*
 * Decides whether a rewarded ad can be shown for a placement and routes show, load and event
 * reporting to the ads2 managers. Both priority lists start as just "max" and are replaced whole
 * from JSON arrays. pick() needs a network that is in both lists, is max, and has a ready ad in
 * RewardedManager. setRewardCallback and setInterstitialCallback each install an AdEventListener
 * on their manager that wraps the placement in an AdInfo or AdEvent tagged max; clicks and loads
 * are not passed on.
 */
package app.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import ads2.AdEventListener;
import ads2.InterstitialManager;
import ads2.RewardedManager;
import ads2.AppHolder;
import mediation.AdEvent;
import mediation.AdInfo;
import mediation.InterstitialCallback;
import mediation.RewardCallback;

// Rewarded ads by placement: picks the network by the priority lists (remote config) and reports
// the rewarded and interstitial events through the mediation callbacks
public class AdController {
    static final String MAX = "max";
    private static final AdController instance = new AdController();
    /**
     * Order affects only which entry pick() returns, and since only max can match, the result is
     * always max or null.
     */
    private List<String> adsPriority = Collections.singletonList(MAX);
    private List<String> sdkPriority = Collections.singletonList(MAX);

    private AdController() {
    }

    public static AdController getInstance() {
        return instance;
    }

    // The first network in the ads priority that the SDK priority has on and that has a rewarded ad ready
    private String pick(String placement) {
        for (String network : adsPriority) {
            // Networks other than max are skipped even when both lists hold them: adsPriority
            // ["x", "max"] with sdkPriority ["max"] gives max when an ad is ready, while
            // sdkPriority ["x"] gives null.
            if (sdkPriority.contains(network) && MAX.equals(network) && RewardedManager.getInstance().isReady(placement)) {
                return network;
            }
        }
        return null;
    }

    public boolean isAvailable(String placement) {
        return pick(placement) != null;
    }

    public boolean isLoaded(String placement) {
        // Ignores both priority lists, so it can be true while isAvailable is false once max is
        // missing from either list.
        return RewardedManager.getInstance().isReady(placement);
    }

    // Loads the rewarded ad; while none is ready, a ready interstitial is shown in its place
    public void load(String placement) {
        // Returns early when the rewarded ad is ready, so neither the load nor the interstitial
        // fallback runs.
        if (isLoaded(placement)) {
            return;
        }
        // The placement is not passed to the load; it is used only for the ready checks and for
        // showing.
        RewardedManager.getInstance().loadAd(AppHolder.getActivity());
        if (InterstitialManager.getInstance().isReady(placement)) {
            InterstitialManager.getInstance().showAd(placement);
        }
    }

    public void show(String placement) {
        // Does nothing when pick() returns null, so a show with no ready ad, or with max missing
        // from the priorities, is dropped and no callback fires.
        if (MAX.equals(pick(placement))) {
            RewardedManager.getInstance().showAd(placement);
        }
    }

    public void setAdsPriority(JSONArray priority) {
        // An empty array leaves no network in the list, which makes isAvailable false for every
        // placement.
        adsPriority = names(priority);
    }

    public void setSdkPriority(JSONArray priority) {
        sdkPriority = names(priority);
    }

    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String name = array.optString(i);
            // Missing or empty entries are skipped; any other entry is kept in the string form
            // optString gives it.
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public void setRewardCallback(final RewardCallback callback) {
        RewardedManager.getInstance().setAdListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String placement) {
                // Each event creates a new AdInfo tagged max with the placement string the manager
                // reports.
                callback.onAdShown(new AdInfo(MAX, placement));
            }

            @Override
            public void onAdHidden(String placement) {
                callback.onAdClosed(new AdInfo(MAX, placement));
            }

            @Override
            public void onAdClicked(String placement) {
            }

            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onAdLoadFailed(String placement) {
                callback.onAdError(new AdInfo(MAX, placement));
            }

            @Override
            public void onAdRewarded(String placement) {
                callback.onAdRewarded(new AdInfo(MAX, placement));
            }
        });
    }

    public void setInterstitialCallback(final InterstitialCallback callback) {
        InterstitialManager.getInstance().setAdListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String placement) {
                callback.onAdShown(new AdEvent(MAX, placement));
            }

            @Override
            public void onAdHidden(String placement) {
                callback.onAdClosed(new AdEvent(MAX, placement));
            }

            @Override
            public void onAdClicked(String placement) {
            }

            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onAdLoadFailed(String placement) {
                // Load failures become onAdError; interstitials have no reward, so onAdRewarded is
                // empty.
                callback.onAdError(new AdEvent(MAX, placement));
            }

            @Override
            public void onAdRewarded(String placement) {
            }
        });
    }
}
