/*
 * Keeps one rewarded-ad wrapper per unit id and passes MAX events on to listeners set on it.
 * getOrCreate is the only way to get an instance. The first call for a unit builds the wrapper and
 * installs fixed listeners on the MaxRewardedAd; later calls return that same wrapper whatever
 * activity they pass. Each fixed listener forwards to the wrapper's current rewardedListener or
 * revenueListener, read at event time. Display, click, hide, reward and revenue-paid events also
 * go to AdRevenueTracker. Load and display failures and video start and completion are only
 * forwarded.
 */
package ads.revenue;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import util.codec.XorCipher;

import java.util.HashMap;
import java.util.Map;

public class RewardedAd {
    /**
     * Obtained through MaxRewardedAd.getInstance rather than built with a constructor.
     */
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Calls showAd whether or not isReady() is true.
     */
    public void show() {
        rewardedAd.showAd();
    }

    // 每个广告位一个实例
    private static final Map<String, RewardedAd> instances = new HashMap<>();

    /**
     * Private, so instances come only from getOrCreate, and the map holds at most one wrapper per
     * unit id.
     */
    private RewardedAd(String adUnitId, Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, error);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }

                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, reward);
                }

                // Reported after the forward, whatever the reward; a completed ad reaches the
                // tracker at display, reward, hide and revenue-paid.
                AdRevenueTracker.trackRevenue(XorCipher.decode(new byte[]{}, ""),
                        XorCipher.decode(new byte[]{}, ""), ad);

            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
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

    // 获取或创建实例
    public static RewardedAd getOrCreate(String adUnitId, Activity activity) {
        // The activity is used only when the unit has no wrapper yet; later calls keep the one
        // given first.
        RewardedAd instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new RewardedAd(adUnitId, activity);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void load() {
        rewardedAd.loadAd();
    }

    // 设置回调监听器
    public void setRewardedListener(MaxRewardedAdListener listener) {
        // Replaces any earlier listener; the earlier one receives no further events.
        this.rewardedListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    // 其他常用方法
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showWithPlacement(String placement) {
        rewardedAd.showAd(placement);
    }

}
