/*
 * Static bridge that lets a Unity game drive an ad SDK through plain string unit ids: it
 * initializes the SDK, loads each ad format, caches loaded ads in per-format maps, and translates
 * SDK event objects into the simple callback interfaces of this package. Callers register a
 * listener for a unit id first, then load, then show; each load or show reads the listener once at
 * call time and captures it. View work for the banner and native overlays is posted to a
 * main-thread handler, and both overlays are FrameLayouts inserted into the first child of the
 * activity's content view.
 */
package com.alrebex.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrebex.AdError;
import com.alrebex.AdSdk;
import com.alrebex.AdSdkProvider;
import com.unity3d.player.UnityPlayer;

import bannerad.BannerAd;
import bannerad.BannerRenderListener;

import sdk.AdInfo;

import flowicon.AdConfig;
import flowicon.FlowIconAd;
import flowicon.FlowIconEventListener;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdShowListener;

import ads.nativead.NativeAdRenderer;
import ads.nativead.RxNativeListener;

import nativeiconapi.RXNativeIconAd;
import nativeiconapi.RXNativeIconEventListener;

import rewardvideo.RewardVideoAd;
import rewardvideo.RewardVideoAdShowListener;

import splash.SplashAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RxSdkBridge {
  private static final String TAG = "RXSDKBridge";

  /**
   * Loaded ads and registered listeners, one map per format, each keyed by unit id; a new load or
   * registration for the same id replaces the earlier entry. Concurrent maps let SDK callbacks and
   * game calls read and write them without extra locking.
   */
  private static final Map<String, SplashAd> splashAds = new ConcurrentHashMap<>();
  private static final Map<String, FlowIconAd> flowIcons = new ConcurrentHashMap<>();
  private static final Map<String, RXNativeIconAd> nativeIcons = new ConcurrentHashMap<>();
  private static final Map<String, RewardVideoAd> rewardVideos = new ConcurrentHashMap<>();
  private static final Map<String, InterstitialAd> interstitials = new ConcurrentHashMap<>();
  private static final Map<String, SplashAdListener> splashListeners = new ConcurrentHashMap<>();
  private static final Map<String, BannerAdListener> bannerListeners = new ConcurrentHashMap<>();
  private static final Map<String, NativeAdListener> nativeListeners = new ConcurrentHashMap<>();
  private static final Map<String, FlowIconAdListener> flowIconListeners = new ConcurrentHashMap<>();
  private static final Map<String, NativeIconAdListener> nativeIconListeners = new ConcurrentHashMap<>();
  private static final Map<String, RewardVideoAdListener> rewardVideoListeners = new ConcurrentHashMap<>();
  private static final Map<String, InterstitialAdListener> interstitialListeners = new ConcurrentHashMap<>();
  /**
   * Overlay hosting native ads; it is created once and then detached and reattached for each show
   * rather than rebuilt.
   */
  @SuppressLint("StaticFieldLeak")
  private static FrameLayout fullScreenContainer;
  /**
   * Banner host view, assigned on the main thread by addBannerContainer; while it is null, banner
   * views are not attached and refreshBanner ends the refresh cycle.
   */
  @SuppressLint("StaticFieldLeak")
  private static FrameLayout bannerContainer;
  /**
   * Cached SDK loader, filled lazily by getAdManager.
   */
  private static sdk.AdLoader adManager = null;
  /**
   * Main-looper handler; view changes and render calls are posted here, and its first-in first-out
   * order keeps overlay removal ahead of re-adding.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Banner reload job, built by the first showBanner call and rescheduled after each render or
   * failure.
   */
  private static Runnable bannerRefreshTask = null;
  /**
   * Detaches the native overlay on the main thread; it does nothing until the overlay has been
   * created once.
   */
  public static void removeFullScreenContainerAsync(){
    if(fullScreenContainer == null)
      return;
    mainHandler.post(RxSdkBridge::removeFullScreenContainer);
  }

  /**
   * Prefers Unity's current activity and falls back to the SDK provider's activity; returns null
   * if neither exists, and callers then skip their view work. Error is caught as well as
   * Exception, so a failure to load the Unity player class still reaches the fallback.
   */
  private static Activity getCurrentActivity() {
    Activity activity = null;
    try {
      Activity unityActivity = UnityPlayer.currentActivity;
      if (unityActivity != null) {
        activity = unityActivity;
      }
      if(activity == null && AdSdkProvider.get().getActivity() != null)
        activity = AdSdkProvider.get().getActivity();
    }catch (Exception e){
      if(activity == null && AdSdkProvider.get().getActivity() != null)
        activity = AdSdkProvider.get().getActivity();
    } catch (Error e){
      if(activity == null && AdSdkProvider.get().getActivity() != null)
        activity = AdSdkProvider.get().getActivity();
    }
    return activity;
  }
  /**
   * Clears the overlay's children before detaching it so the next show starts empty; it must run
   * on the main thread and only after the overlay exists.
   */
  private static void removeFullScreenContainer() {
    fullScreenContainer.removeAllViews();
    ViewGroup parent = (ViewGroup) fullScreenContainer.getParent();
    if (parent != null) {
      parent.removeView(fullScreenContainer);
    }
  }

  /**
   * Must run on the main thread and only after bannerContainer has been assigned.
   */
  private static void clearBannerContainer() {
    bannerContainer.removeAllViews();
  }

  /**
   * Shows a loaded interstitial; if none is cached for the id, or it is not ready, nothing happens
   * and no callback fires. A new show listener is attached on every call and captures whatever
   * listener is registered at that moment.
   */
  public static void showInterstitial(String unitId) {
    InterstitialAd interstitialAd = interstitials.get(unitId);
    if (interstitialAd == null) return;
    InterstitialAdListener listener = interstitialListeners.get(unitId);
    interstitialAd.setListener(new InterstitialAdShowListener() {
      @Override
      public void onAdShowFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdShowFailed(adInfo.getUnitId(), adError.getMessage());
        }
        // Dropping the ad after a failure or close makes isInterstitialReady return false, so a
        // new loadInterstitial is needed before the next show.
        interstitials.remove(unitId);
      }

      @Override
      public void onAdShown(@NonNull AdInfo adInfo) {

        if(listener != null){
          listener.onAdShown(adInfo.getUnitId());
        }
      }

      @Override
      public void onAdClosed(@NonNull AdInfo adInfo) {
        if(listener != null){
          listener.onAdClosed(adInfo.getUnitId());
        }
        interstitials.remove(unitId);
      }

      @Override
      public void onAdClick(@NonNull AdInfo adInfo) {
        if(listener != null){
          listener.onAdClick(adInfo.getUnitId());
        }
      }
    });
    if (interstitialAd.isReady()) {
      interstitialAd.show();
    }
  }

  /**
   * Same flow as showInterstitial plus the reward event; the ad is removed from the cache after a
   * show failure or close, so each viewing needs a new load.
   */
  public static void showRewardVideo(String unitId) {
    RewardVideoAd ad = rewardVideos.get(unitId);
    if (ad == null) return;
    RewardVideoAdListener rewardVideoAdListener = rewardVideoListeners.get(unitId);
    ad.setRewardVideoEventListener(new RewardVideoAdShowListener() {
      @Override
      public void onAdRewarded(@NonNull AdInfo adInfo) {
        if (rewardVideoAdListener != null) {
          rewardVideoAdListener.onAdRewarded(adInfo.getUnitId());
        }
      }

      @Override
      public void onAdShowFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(rewardVideoAdListener != null){
          rewardVideoAdListener.onAdShowFailed(adInfo.getUnitId(), adError.getMessage());
        }
        rewardVideos.remove(unitId);
      }

      @Override
      public void onAdShown(@NonNull AdInfo adInfo) {
        if(rewardVideoAdListener != null){
          rewardVideoAdListener.onAdShown(adInfo.getUnitId());
        }
      }

      @Override
      public void onAdClosed(@NonNull AdInfo adInfo) {
        if(rewardVideoAdListener != null){
          rewardVideoAdListener.onAdClosed(adInfo.getUnitId());
        }
        rewardVideos.remove(unitId);
      }

      @Override
      public void onAdClick(@NonNull AdInfo adInfo) {
        if(rewardVideoAdListener != null)
          rewardVideoAdListener.onAdClick(adInfo.getUnitId());
      }
    });
    if (ad.isReady()) {
      ad.show();
    }
  }

  /**
   * Synchronized so that concurrent first calls store a single loader.
   */
  private static synchronized sdk.AdLoader getAdManager() {
    if (adManager == null) {
      adManager = AdSdk.INSTANCE.getAdManager();
    }
    return adManager;
  }

  /**
   * The callback must be non-null. A missing SDK error object becomes a fixed message, so
   * onInitFailed still gets text.
   */
  public static void initialize(String appId, InitCallback callback) {
    AdSdk.INSTANCE.initialize(appId, new AdSdk.AdSdkInitListener() {
      @Override
      public void onInitSucceeded() {
        callback.onInitSucceeded();
      }

      @Override
      public void onInitFailed(@Nullable AdError adError) {
        String error = (adError != null) ? adError.getMessage() : "init fail, no error msg";
        callback.onInitFailed(error);
      }
    });
  }

  /**
   * Package-private access to registered splash listeners and loaded splash ads for other classes
   * in this package.
   */
  static SplashAdListener getSplashListener(String unitId) {
    return splashListeners.get(unitId);
  }

  /**
   * Attaches an event translator to the cached icon ad and then calls its click method; nothing
   * happens if no icon was loaded for the id. SDK refresh events pass their data string to
   * onAdDataReady, and reward events are reported as onAdClicked.
   */
  public static void showNativeIcon(String unitId){
    NativeIconAdListener listener = nativeIconListeners.get(unitId);
    RXNativeIconAd ad = nativeIcons.get(unitId);
    if(ad == null)
      return;
    ad.setRXNativeIconListener(new RXNativeIconEventListener() {
      @Override
      public void onShowFailure(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdShowFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }

      @Override
      public void onShowSuccess(@NonNull AdInfo adInfo) {
        if(listener != null){
          listener.onAdShown(adInfo.getUnitId());
        }
      }

      @Override
      public void onReward(@NonNull AdInfo adInfo) {
        if(listener != null){
          listener.onAdClicked(adInfo.getUnitId());
        }
      }

      @Override
      public void onAdClosed(@NonNull AdInfo adInfo) {
        if(listener != null){
          listener.onAdClosed(adInfo.getUnitId());
        }
      }

      @Override
      public void onRefresh(@NonNull AdInfo adInfo, @NonNull String data) {
        if(listener != null){
          listener.onAdDataReady(adInfo.getUnitId(), data);
        }
      }
    });
    ad.click();
  }

  /**
   * Dismiss and hide both ignore ids with no loaded flow icon; the ad stays in the cache either
   * way.
   */
  public static void dismissFlowIcon(String unitId){
    FlowIconAd ad = flowIcons.get(unitId);
    if(ad == null)
      return;
    ad.dismiss();
  }

  public static void hideFlowIcon(String unitId){
    FlowIconAd ad = flowIcons.get(unitId);
    if(ad == null)
      return;
    ad.hide();
  }

  /**
   * Readiness checks return false when no ad is cached for the id, which is also the state after
   * an interstitial or reward video has closed or failed to show.
   */
  public static boolean isInterstitialReady(String unitId){
    InterstitialAd ad = interstitials.get(unitId);
    if(ad == null)
      return false;
    return ad.isReady();
  }

  public static boolean isRewardVideoReady(String unitId){
    RewardVideoAd ad = rewardVideos.get(unitId);
    if(ad == null)
      return false;
    return ad.isReady();
  }

  public static boolean isSplashReady(String unitId){
    SplashAd ad = splashAds.get(unitId);
    if(ad == null)
      return false;
    return ad.isReady();
  }

  /**
   * The listener is read before loading, so it must be registered with setFlowIconListener first;
   * a later registration is not seen by this load's callbacks. On success the ad replaces any
   * earlier one for the id.
   */
  public static void loadFlowIcon(String unitId){
    FlowIconAdListener listener = flowIconListeners.get(unitId);
    getAdManager().loadFlowIcon(unitId, new sdk.AdLoader.FlowIconListener() {
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull FlowIconAd flowIconAd) {
        flowIcons.put(unitId, flowIconAd);
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
      }

      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdLoadFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }
    });
  }

  /**
   * Same pattern as loadFlowIcon: the ad is cached only on success, so a failed load leaves any
   * earlier ad for the id in place.
   */
  public static void loadRewardVideo(String unitId){
    RewardVideoAdListener listener = rewardVideoListeners.get(unitId);
    getAdManager().loadRewardVideo(unitId, 0.0, new sdk.AdLoader.RewardVideoListener() {
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull RewardVideoAd rewardVideoAd) {
        rewardVideos.put(unitId, rewardVideoAd);
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
      }

      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdLoadFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }
    });
  }

  /**
   * timeout is passed to the SDK unchanged, and a timeout is reported through onAdTimeout apart
   * from load failure; a loaded splash is cached under the id, where getSplashAd and isSplashReady
   * find it.
   */
  public static void loadSplash(String unitId, int timeout){
    SplashAdListener listener = splashListeners.get(unitId);
    getAdManager().loadSplash(unitId, timeout, 0.0, new sdk.AdLoader.SplashListener() {
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull SplashAd splashAd) {

        splashAds.put(unitId, splashAd);
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
      }

      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdLoadFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }

      @Override
      public void onAdTimeout(@NonNull AdInfo adInfo) {
        if(listener != null){
          listener.onAdTimeout(adInfo.getUnitId());
        }
      }
    });

  }

  /**
   * Queues removal of any previous overlay, then queues its re-adding at the new position and
   * size; both go through mainHandler, so removal runs first. The overlay is created on the
   * calling thread if it does not exist yet. With no activity the removal still runs, but nothing
   * is added.
   */
  private static void showFullScreenContainer(int width, int height, int x, int y){
    removeFullScreenContainerAsync();
    Activity activity = getCurrentActivity();
    if(activity == null)
      return;
    if (fullScreenContainer == null) {
      fullScreenContainer = new FrameLayout(AdSdkProvider.get().getContext());
    }
    mainHandler.post(() -> addFullScreenContainer(activity, x, y, width,height ));
  }

  /**
   * Returns an empty string rather than null when no icon is loaded for the id.
   */
  public static String getNativeIconData(String unitId){
    RXNativeIconAd nativeIconAd = nativeIcons.get(unitId);
    if(nativeIconAd == null)
      return "";
    return nativeIconAd.getIconResource();
  }

  /**
   * The listener comes from the native icon map, but only its load callbacks are used here; the
   * show callbacks are wired in showNativeIcon.
   */
  public static void loadNativeIcon(String unitId){
    NativeIconLoadCallback listener = nativeIconListeners.get(unitId);
    getAdManager().loadNativeIcon(unitId, new sdk.AdLoader.NativeIconListener() {
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull RXNativeIconAd nativeIconAd) {
        nativeIcons.put(unitId, nativeIconAd);
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
      }

      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdLoadFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }
    });
  }

  /**
   * Uses only the SDK provider's activity, not Unity's; if there is none, nothing starts. The unit
   * id travels in the unit_id extra.
   */
  public static void openSplashActivity(String unitId) {
    Activity activity = AdSdkProvider.get().getActivity();
    if (activity != null) {
      Intent intent = new Intent(activity, RXSplashBridgeActivity.class);
      intent.putExtra("unit_id", unitId);
      activity.startActivity(intent);
    }
  }

  /**
   * Registration only stores the listener; it affects loads and shows started after this call.
   */
  public static void setBannerListener(String unitId, BannerAdListener listener){
    bannerListeners.put(unitId, listener);
  }

  public static void setFlowIconListener(String unitId, FlowIconAdListener listener){
    flowIconListeners.put(unitId, listener);
  }

  /**
   * Starts the banner cycle: make sure the container exists, create the refresh job on the first
   * call only, and load. Because the job is built once, every later refresh reuses the first
   * call's unit id, direction, size and duration, even if showBanner is called again with other
   * values.
   */
  public static void showBanner(String unitId, int direction, int width, int height, long duration){
    prepareBannerContainer(direction, width, height);
    if(bannerRefreshTask == null){
      bannerRefreshTask = () -> refreshBanner(unitId, direction, width, height, duration);
    }
    loadBanner(unitId, duration);
  }

  public static void setInterstitialListener(String unitId, InterstitialAdListener listener){
    interstitialListeners.put(unitId, listener);
  }

  public static void setNativeIconListener(String unitId, NativeIconAdListener listener){
    nativeIconListeners.put(unitId, listener);
  }

  /**
   * Must follow setInterstitialListener for results to be reported; the ad is cached only on
   * success.
   */
  public static void loadInterstitial(String unitId){
    InterstitialAdListener listener = interstitialListeners.get(unitId);
    getAdManager().loadInterstitial(unitId, 0.0, new sdk.AdLoader.InterstitialListener() {
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull InterstitialAd interstitialAd) {
        interstitials.put(unitId, interstitialAd);
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
      }

      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        if(listener != null){
          listener.onAdLoadFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }
    });
  }

  public static void setNativeListener(String unitId, NativeAdListener listener){
    nativeListeners.put(unitId, listener);
  }

  public static void setRewardVideoListener(String unitId, RewardVideoAdListener listener){
    rewardVideoListeners.put(unitId, listener);
  }

  public static void setSplashListener(String unitId, SplashAdListener listener) {
    splashListeners.put(unitId, listener);
  }


  /**
   * Applies a config with the event translator to the cached flow icon, then shows it in the
   * current activity. showCloseButton is passed as the config's visible flag. Unknown ids end the
   * call silently, and so does a missing activity, but only after the config has been applied.
   */
  public static void showFlowIcon(String unitId, boolean showCloseButton){
    FlowIconAd ad = flowIcons.get(unitId);
    if(ad == null)
      return;
    FlowIconAdListener listener = flowIconListeners.get(unitId);
    ad.load(new AdConfig.Builder()
            .setDismissable(true)
            .setVisible(showCloseButton)
            .setListener(new FlowIconEventListener() {
              @Override
              public void onAdShowFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
                if(listener != null){
                  listener.onAdShowFailed(adInfo.getUnitId(), adError.getMessage());
                }
              }

              @Override
              public void onAdCreateFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
                if(listener != null){
                  listener.onAdCreateFailed(adInfo.getUnitId(), adError.getMessage());
                }
              }

              @Override
              public void onAdShown(@NonNull AdInfo adInfo) {
                if(listener != null){
                  listener.onAdShown(adInfo.getUnitId());
                }
              }

              @Override
              public void onAdClicked(@NonNull AdInfo adInfo) {
                if(listener != null){
                  listener.onAdClicked(adInfo.getUnitId());
                }
              }

              @Override
              public void onAdExposed(@NonNull AdInfo adInfo) {
                if(listener != null){
                  listener.onAdExposed(adInfo.getUnitId());
                }
              }

              @Override
              public void onAdCreated(@NonNull AdInfo adInfo) {
                if(listener != null){
                  listener.onAdCreated(adInfo.getUnitId());
                }
              }

              @Override
              public void onAdClosed(@NonNull AdInfo adInfo) {
                if(listener != null){
                  listener.onAdClosed(adInfo.getUnitId());
                }
              }
            }).build());
    Activity activity = getCurrentActivity();
    if(activity == null)
      return;
    ad.show(activity);
  }

  /**
   * Loads and shows in one call without caching, so each call starts a new load. Once loaded, the
   * overlay is placed at x, y with the given size, only the first renderer in the list is used,
   * onAdLoaded is reported, and render is posted to the main thread.
   */
  public static void showNative(String unitId, int width, int height, int x, int y){
    NativeAdListener listener = nativeListeners.get(unitId);
    AdSdk.INSTANCE.getAdManager().loadNative(AdSdkProvider.get().getContext(), unitId, 1, 0.0, new sdk.AdLoader.NativeListener() {
      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull List<AdError> list) {
        if(listener != null){
          // An empty error list yields an empty message instead of an index error.
          listener.onAdLoadFailed(adInfo.getUnitId(), list.size() > 0 ? list.get(0).getMessage() : "");
        }
      }
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull List<? extends NativeAdRenderer> list) {
        // This queues the overlay attach before render is posted, so the overlay is in place
        // before the view-bound callback adds the ad view to it.
        showFullScreenAd(width, height, x, y);
        NativeAdRenderer nativeAdRenderer = list.get(0);
        // Callbacks report the unit id of the loaded ad, not of the event's AdInfo.
        nativeAdRenderer.setRXNativeListener(new RxNativeListener() {
          @Override
          public void onAdClicked(@NonNull AdInfo eventAdInfo) {
            if(listener != null){
              listener.onAdClick(adInfo.getUnitId());
            }
          }

          @Override
          public void onAdClosed(@NonNull AdInfo eventAdInfo) {
            // Closing or failing to render detaches the overlay together with the ad view inside
            // it.
            removeFullScreenContainerAsync();
            if(listener != null){
              listener.onAdClosed(adInfo.getUnitId());
            }
          }

          @Override
          public void onAdRenderFailed(@NonNull AdInfo eventAdInfo, @NonNull AdError adError) {
            removeFullScreenContainerAsync();
            if(listener != null){
              listener.onAdShowFailed(adInfo.getUnitId(), adError.getMessage());
            }
          }

          @Override
          public void onAdShown(@NonNull AdInfo eventAdInfo) {
            if(listener != null){
              listener.onAdShown(adInfo.getUnitId());
            }
          }

          @Override
          public void onAdViewBound(@NonNull View view) {
            // The outer post queues behind the pending overlay attach; the inner View.post runs on
            // the overlay's own queue, which Android defers until the view is attached.
            mainHandler.post(()->{
              if(fullScreenContainer != null){
                fullScreenContainer.post(()->{
                  // The ad view fills the container in both dimensions.
                  fullScreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                });
              }
            });
            // onAdViewAdded fires right away, before the posted add has run.
            if(listener != null){
              listener.onAdViewAdded();
            }
          }
        });
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
        // render is posted after the listener is set, so its events reach the translator above.
        mainHandler.post(nativeAdRenderer::render);
      }
    });
  }

  /**
   * Package-level entry for positioning the native overlay.
   */
  static void showFullScreenAd(int width, int height,int x, int y){
    showFullScreenContainer(width,height,x,y);
  }

  static SplashAd getSplashAd(String unitId){
    return splashAds.get(unitId);
  }


  /**
   * Runs from mainHandler after the delay and ends the cycle if the banner container was never
   * attached. The old banner view is cleared through a post, and showBanner starts the next load,
   * which schedules the next refresh.
   */
  private static void refreshBanner(String unitId, int direction, int width, int height, long duration){
    if(bannerContainer == null)
      return;
    mainHandler.post(RxSdkBridge::clearBannerContainer);
    showBanner(unitId, direction, width, height, duration);
  }

  /**
   * Drives the refresh timer: after a render, a render failure or a load failure, the refresh job
   * runs duration milliseconds later, and an SDK refresh event cancels any pending job. Example:
   * with duration 30000, a banner rendered now is replaced about 30 seconds later, and a failed
   * load retries after the same 30 seconds.
   */
  private static void loadBanner(String unitId, long duration){
    BannerAdListener listener = bannerListeners.get(unitId);
    AdSdk.INSTANCE.getAdManager().loadBanner(AdSdkProvider.get().getContext(),unitId, 0.0, new sdk.AdLoader.BannerListener() {
      @Override
      public void onAdLoaded(@NonNull AdInfo adInfo, @NonNull BannerAd bannerAd) {
        // Callbacks report the unit id of the loaded ad, not of the event's AdInfo.
        bannerAd.setRXBannerListener(new BannerRenderListener() {
          @Override
          public void onAdRenderFailed(@NonNull AdInfo eventAdInfo, @NonNull AdError adError) {
            mainHandler.postDelayed(bannerRefreshTask, duration);
            if(listener != null){
              listener.onAdRenderFailed(adInfo.getUnitId(), adError.getMessage());
            }
          }

          @Override
          public void onAdRefreshed(@NonNull AdInfo eventAdInfo) {
            // Cancels any pending reload job when this refresh event arrives.
            mainHandler.removeCallbacks(bannerRefreshTask);
            if(listener != null){
              listener.onAdRefreshed(adInfo.getUnitId());
            }
          }

          @Override
          public void onAdRendered(@NonNull AdInfo eventAdInfo) {
            mainHandler.postDelayed(bannerRefreshTask, duration);
            if(listener != null){
              listener.onAdRendered(adInfo.getUnitId());
            }
          }

          @Override
          public void onAdClick(@NonNull AdInfo eventAdInfo) {
            if(listener != null){
              listener.onAdClick(adInfo.getUnitId());
            }
          }

          @Override
          public void onBannerAdded(@NonNull View view) {
            // The banner view is dropped if the container has not been attached yet.
            if(bannerContainer != null){
              bannerContainer.addView(view);
            }
            if(listener != null){
              listener.onBannerAdded();
            }
          }
        });
        if(listener != null){
          listener.onAdLoaded(adInfo.getUnitId());
        }
        // render is posted after the listener is installed, so render events are not missed.
        mainHandler.post(bannerAd::render);
      }

      @Override
      public void onLoadFailed(@NonNull AdInfo adInfo, @NonNull AdError adError) {
        mainHandler.postDelayed(bannerRefreshTask, duration);
        if(listener != null){
          listener.onAdLoadFailed(adInfo.getUnitId(), adError.getMessage());
        }
      }
    });
  }

  /**
   * Expects the content view's first child to be a ViewGroup and places the overlay in it at pixel
   * offsets x and y with the given width and height; setX and setY set the view's position
   * directly rather than through layout margins.
   */
  private static void addFullScreenContainer(Activity activity, int x, int y, int width, int height){
    ViewGroup rootView = activity.findViewById(android.R.id.content);
    ViewGroup gameView = (ViewGroup) rootView.getChildAt(0);
    fullScreenContainer.setX(x);
    fullScreenContainer.setY(y);
    gameView.addView(fullScreenContainer, new ViewGroup.LayoutParams(width, height));
  }

  /**
   * Returns early once the container exists. Because the container is assigned inside the posted
   * task, it stays null until that task has run.
   */
  private static void prepareBannerContainer(int direction, int width, int height) {
    if (bannerContainer != null) {
      return;
    }
    Activity activity = getCurrentActivity();
    if(activity == null)
      return;
    mainHandler.post(()-> addBannerContainer(activity, width, height, direction));
  }

  /**
   * Centers the banner horizontally and puts it at the bottom, or at the top when direction is 0.
   * Example: a 1080x1920 game view and a 720x120 banner give x = (1080 - 720) / 2 = 180 and y =
   * 1920 - 120 = 1800, or y = 0 when direction is 0.
   */
  private static void addBannerContainer(Activity activity, int width, int height, int direction){
    ViewGroup rootView = activity.findViewById(android.R.id.content);
    ViewGroup gameView = (ViewGroup) rootView.getChildAt(0);
    bannerContainer = new FrameLayout(AdSdkProvider.get().getContext());
    float x = (gameView.getWidth() - width) / 2f;
    float y = gameView.getHeight() - height;
    if (direction == 0) {
      y = 0;
    }
    bannerContainer.setX(x);
    bannerContainer.setY(y);
    gameView.addView(bannerContainer, new ViewGroup.LayoutParams(width, height));
  }
}
