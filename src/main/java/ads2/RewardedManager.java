/*
 * Keeps a single rewarded ad for the process and forwards its events, including rewards, to one
 * AdEventListener, tagged with the static lastPlacement. The setup path and backoff retries work
 * as in InterstitialManager, but the ad comes from RewardedAd.getOrCreate, and setup runs inside a
 * try block that prints any exception. lastShownTime marks an ad on screen: displaying sets it,
 * hiding clears it, and isReady reloads when a display is older than 45 seconds without a hide.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.revenue.RewardedAd;
import util.codec.XorCipher;


public class RewardedManager {
    private static String logTag = "";
    private static final RewardedManager INSTANCE;

    /**
     * Separate from InterstitialManager.lastPlacement; set only by showAd here.
     */
    public static String lastPlacement;

    static {
        logTag = XorCipher.xorDecode(new byte[]{}, "");
        INSTANCE = new RewardedManager();
        lastPlacement = "";
    }

    private RewardedManager() {
    }

    public static RewardedManager getInstance() {
        return INSTANCE;
    }


    private RewardedAd rewardedAd;
    private String adUnitId = "";
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 9;

    private AdEventListener adListener = null;
    /**
     * Zero means no rewarded ad is known to be on screen; otherwise the display time in
     * milliseconds.
     */
    private long lastShownTime = 0;

    /**
     * Can start a load as a side effect. Example: shown at t=0 and never hidden, a call at t=50000
     * sees 50000 > 45000, clears lastShownTime, reloads and returns false; later calls do not
     * reload again until another display.
     */
    public boolean isReady(String placement) {
        if (rewardedAd == null) {
            return false;
        } else if (rewardedAd.isReady()) {
            return true;
        } else {
            // force a reload when an ad was displayed more than 45 s ago and never reported hidden
            if (lastShownTime > 0) {
                long intervalTime = System.currentTimeMillis() - lastShownTime;
                if (intervalTime > 45000) {
                    lastShownTime = 0;
                    rewardedAd.load();
                }
            }
            return false;
        }
    }

    /**
     * One shared runnable; it loads whichever ad object the field holds when it runs.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.load();
            }
        }
    };

    public void showAd(String placement) {
        // The placement only becomes lastPlacement when a show is actually attempted.
        if (isReady(placement)) {
            lastPlacement = placement;
            rewardedAd.showWithPlacement(placement);
        }
    }

    public void init(Activity activity) {
        // An ID set earlier through setAdUnitId takes precedence over the default.
        if (TextUtils.isEmpty(adUnitId)) {
            setAdUnitId(AdUnitIds.REWARD_UNIT_ID);
        }
        loadAd(activity);
    }

    public RewardedManager loadAd(Activity activity) {
        createAndLoad(activity);
        return this;
    }

    public RewardedManager setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public RewardedManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * An empty ID or the ID already in use is ignored; any other ID replaces the current one and
     * sets up the ad again against the current activity.
     */
    public RewardedManager setAdUnitIdAndLoad(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            XorCipher.xorDecode(new byte[]{},
                    "");
            return this;
        } else if (TextUtils.equals(adUnitId, this.adUnitId)) {
            XorCipher.xorDecode(new byte[]{},
                    "");
            return this;
        }
        this.adUnitId = adUnitId;
        XorCipher.xorDecode(new byte[]{},
                "");
        createAndLoad(AppHolder.getActivity());
        return this;
    }

    private void createAndLoad(Activity activity) {

        // Any exception during lookup, listener setup or load is printed and swallowed, leaving
        // the field as last assigned.
        try {
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(logTag,
                        XorCipher.xorDecode(new byte[]{}, ""));
                return;
            }
            // Besides an empty ID, an ID equal to one fixed decoded value is refused and logged.
            if (TextUtils.equals(adUnitId, XorCipher.xorDecode(new byte[]{}, ""))) {
                Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
                return;
            }

            rewardedAd = RewardedAd.getOrCreate(adUnitId, activity);

            // A new listener object is set on every call, bound to this manager's fields.
            rewardedAd.setRewardedListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    if (adListener != null) {
                        adListener.onAdLoaded(lastPlacement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    Log.e(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + maxError.getMessage());
                    if (adListener != null) {
                        adListener.onAdLoadFailed(lastPlacement);
                    }
                    // Load failures notify the listener and queue a delayed reload.
                    scheduleRetry();
                }


                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    // Recorded before notifying, so the isReady watchdog can spot a display that
                    // never reports hidden.
                    lastShownTime = System.currentTimeMillis();
                    if (adListener != null) {
                        adListener.onAdDisplayed(lastPlacement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.e(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    // Display failures queue a delayed reload without notifying the listener.
                    scheduleRetry();
                }
                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Cleared before the listener runs, so an isReady call from onAdHidden does
                    // not see a stale display.
                    lastShownTime = 0;
                    if (adListener != null) {
                        adListener.onAdHidden(lastPlacement);
                    }
                    resetRetry();

                    // The next ad is requested after the listener has been notified, the reverse
                    // of the interstitial order.
                    if (rewardedAd != null) {
                        rewardedAd.load();
                    }
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    if (adListener != null) {
                        adListener.onAdClicked(lastPlacement);
                    }
                }


                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    if (adListener != null) {
                        adListener.onAdRewarded(lastPlacement);
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {

                }
            });

            rewardedAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // exponential backoff: 2^retryCount seconds, exponent capped at MAX_RETRY_COUNT
    private void scheduleRetry() {
        // Worked values: retryCount 0 waits 1000 ms, 4 waits 16000 ms; past 9 it is pulled back to
        // 9, so no wait exceeds 512000 ms.
        if (retryCount > MAX_RETRY_COUNT) {
            retryCount = MAX_RETRY_COUNT;
        }
        int delay = (int) Math.pow(2, retryCount) * 1000;
        AppHolder.getHandler().postDelayed(retryRunnable, delay);
        retryCount++;
    }

    private void resetRetry() {
        retryCount = 0;
    }
}
