/*
 * Keeps a single interstitial ad for the whole process and forwards its events to one
 * AdEventListener. init or loadAd picks the unit ID, and createAndLoad checks it and the activity,
 * builds the ad, attaches the listener and starts the first load. Events are reported with the
 * static lastPlacement, which showAd sets. A failed load or display is retried on the AppHolder
 * handler with a growing delay, and closing an ad starts loading the next one at once.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import ads.revenue.InterstitialAd;
import util.codec.XorCipher;

public class InterstitialManager {
    private static String logTag = "";
    private static final InterstitialManager INSTANCE;
    /**
     * Set only by showAd, so events that arrive before any show report the initial empty value; it
     * is static and shared by every caller.
     */
    public static String lastPlacement;

    static {
        logTag = XorCipher.xorDecode(new byte[]{},
                "");
        INSTANCE = new InterstitialManager();
        lastPlacement = "";
    }

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }


    private InterstitialAd interstitialAd;
    /**
     * Wall-clock milliseconds, written both when an ad is displayed and when it is hidden, so
     * after a close it holds the close time.
     */
    private long lastShownTime = 0;

    private AdEventListener adListener = null;
    private String adUnitId = "";
    /**
     * Exponent for the retry delay; cleared on any successful load, display or hide.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 9;
    /**
     * One shared runnable for every retry; it reads interstitialAd when it runs, so after
     * createAndLoad replaces the ad, a pending retry loads the new one.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.load();
            }
        }
    };

    public InterstitialManager setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public InterstitialManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public void showAd(String placement) {
        // Does nothing when no ad is ready; lastPlacement changes only when a show is actually
        // attempted.
        if (isReady(placement)) {
            lastPlacement = placement;
            interstitialAd.showWithPlacement(placement);
        }
    }

    /**
     * The placement argument is not consulted; readiness depends only on the current ad object.
     */
    public boolean isReady(String placement) {
        if (interstitialAd == null) {
            return false;
        } else if (interstitialAd.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    public void init(Activity activity) {
        // An ID set earlier through setAdUnitId takes precedence over the default.
        if (TextUtils.isEmpty(adUnitId)) {
            setAdUnitId(AdUnitIds.INTERSTITIAL_UNIT_ID);
        }
        loadAd(activity);
    }

    /**
     * Reuses the existing ad if there is one; otherwise builds it against whatever activity
     * AppHolder currently reports.
     */
    public void reload() {
        if (interstitialAd != null) {
            interstitialAd.load();
        } else {
            createAndLoad(AppHolder.getActivity());
        }
    }

    public InterstitialManager loadAd(Activity activity) {
        createAndLoad(activity);
        return this;
    }

    /**
     * An empty ID or the ID already in use is ignored and returns without reloading; any other ID
     * replaces the current one and builds a fresh ad.
     */
    public InterstitialManager setAdUnitIdAndLoad(String adUnitId) {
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
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag,
                    XorCipher.xorDecode(new byte[]{},
                            ""));
            return;
        }
        // Besides an empty ID, an ID equal to one fixed decoded value is also refused and logged.
        if (TextUtils.equals(adUnitId, XorCipher.xorDecode(new byte[]{},
                ""))) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{},
                    ""));
            return;
        }

        // A finishing activity is refused like a null one, leaving any earlier ad object
        // untouched.
        if (activity == null || activity.isFinishing()) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{},
                    ""));
            return;
        }

        // Each successful call replaces the field, so later show, reload and retry calls act on
        // this new object only.
        interstitialAd = new InterstitialAd(adUnitId, activity);
        interstitialAd.setAdListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdLoaded(lastPlacement);
                }
                resetRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdDisplayed(lastPlacement);
                }
                updateLastShownTime();
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Loads the next ad before telling the listener, so an ad may already be loading
                // when onAdHidden runs.
                resetRetry();
                if (interstitialAd != null) {
                    interstitialAd.load();
                }
                if (adListener != null) {
                    adListener.onAdHidden(lastPlacement);
                }
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (adListener != null) {
                    adListener.onAdClicked(lastPlacement);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(XorCipher.xorDecode(new byte[]{},
                        ""), XorCipher.xorDecode(new byte[]{},
                        "") + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(lastPlacement);
                }
                // A load failure both notifies the listener and queues a delayed reload through
                // scheduleRetry.
                scheduleRetry();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.e(XorCipher.xorDecode(new byte[]{},
                        ""), XorCipher.xorDecode(new byte[]{},
                        "") + maxError.getAdLoadFailureInfo());
                // A display failure does not notify the listener; it only queues a delayed reload.
                scheduleRetry();
            }
        });
        interstitialAd.load();
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }

    private void resetRetry() {
        retryCount = 0;
    }

    // exponential backoff: 2^retryCount seconds, exponent capped at MAX_RETRY_COUNT
    private void scheduleRetry() {
        // Worked values: retryCount 0 waits 1000 ms, 3 waits 8000 ms; once it passes 9 it is
        // pulled back to 9, so the longest wait is 2^9 * 1000 = 512000 ms, which fits in an int.
        if (retryCount > MAX_RETRY_COUNT) {
            retryCount = MAX_RETRY_COUNT;
        }
        int delay = (int) Math.pow(2, retryCount) * 1000;
        AppHolder.getHandler().postDelayed(retryRunnable, delay);
        // Incremented after the delay is computed, so the first retry uses exponent 0.
        retryCount++;
    }
}
