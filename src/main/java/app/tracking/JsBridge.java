/*
 * Static entry points that forward calls to AnalyticsFacade, MediationFacade, both EventTracker
 * classes, VibrationHelper, AppHolder and AppUtils, so each method stays a thin adapter. Query
 * methods read state synchronously and return it. The callback* variants deliver the same answers
 * through ExportJavaFunction.CallBackToJS instead of a return value. Ad, icon, vibration and most
 * tracking calls are wrapped in a Runnable and queued with com.appsflyer.b.d().post, so they run
 * after the method has returned. Shared state lives in the AnalyticsFacade and AppHolder
 * singletons, for example the name that setValue writes and getStringValue reads back. onGameReady
 * sets AppHolder.gameReady first and then schedules the launch steps.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.k_2;
import com.appsflyer.MediationCore;

import ads2.MediationFacade;

import app.ads.AdManager;

import app.launcher.AnalyticsFacade;
import app.session.SessionManager;

import app.util2.AppInfo;
import app.util2.AppUtils;
import app.util2.DeviceInfo;
import app.util2.EventTracker;
import app.util2.LaunchMaskOverlay;
import app.util2.VibrationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import util.codec.XorCipher;

/**
 * Holds no instance state; every member is static, and the only field is the log tag.
 */
public class JsBridge {


    /**
     * Used as the tag for every Log.e call in this class and handed out through getLogTag.
     */
    private static String logTag = XorCipher.xorDecode(new byte[]{}, "");

    static String getLogTag() {
        return logTag;
    }

    /**
     * Writes the name into AnalyticsFacade; getStringValue and callbackString read the same value
     * back through getName.
     */
    public static void setValue(String value) {
        XorCipher.xorDecode(new byte[]{}, "");
        AnalyticsFacade.getInstance().setName(value);
    }

    /**
     * Any exception from recordEventValue is printed and swallowed, so the caller never sees a
     * failure.
     */
    public static void setIntValue(int key, String value) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        try {
            AnalyticsFacade.getInstance().recordEventValue(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty map from parseJsonToMap is not recorded; the raw json is logged as an error
     * instead. Parse or record exceptions are printed and swallowed.
     */
    public static void setEventParams(int key, String json) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        try {
            Map<String, String> params = AppUtils.parseJsonToMap(json);
            if (params != null && !params.isEmpty()) {
                AnalyticsFacade.getInstance().recordEventMap(key, params);
            } else {
                Log.e(logTag, XorCipher.xorDecode(new byte[]{}, "") + json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These four setting readers run synchronously on the calling thread and pass the caller's
     * default straight through to AnalyticsFacade.
     */
    public static String getStringSetting(String key, String defaultString) {
        return AnalyticsFacade.getInstance().getString(key, defaultString);
    }

    public static float getFloatSetting(String key, float defaultFloat) {
        return AnalyticsFacade.getInstance().getFloat(key, defaultFloat);
    }

    public static boolean getBooleanSetting(String key, boolean defaultBoolean) {
        return AnalyticsFacade.getInstance().getBool(key, defaultBoolean);
    }

    public static boolean containsSetting(String key) {
        return AnalyticsFacade.getInstance().hasFlag(key);
    }

    /**
     * A null params map is dropped without logging; a non-null map is tracked later on the posted
     * Runnable, with b.c() supplying the first argument.
     */
    public static void sendMap(final String eventName, Map<String, String> params) {
        XorCipher.xorDecode(new byte[]{}, "");
        if (params != null) {
            com.appsflyer.b.d().post(new Runnable() {
                @Override
                public void run() {
                    EventTracker.trackEvent(com.appsflyer.b.c(), eventName, params);
                }
            });
        }
    }

    /**
     * Same as sendMap, but eventCode is also passed to the four-argument trackEvent overload.
     */
    public static void sendMapWithCode(final String eventName, Map<String, String> params, final int eventCode) {
        XorCipher.xorDecode(new byte[]{}, "");
        if (params != null) {
            com.appsflyer.b.d().post(new Runnable() {
                @Override
                public void run() {
                    EventTracker.trackEvent(com.appsflyer.b.c(), eventName, params, eventCode);
                }
            });
        }
    }

    /**
     * Delegates with autoAttach fixed to false.
     */
    public static void sendObjectMap(String eventName, Map<String, Object> extra) {
        sendMapWithFlag(eventName, extra, false);
    }

    public static void sendMapWithFlag(final String eventName, final Map<String, Object> extra, boolean autoAttach) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + eventName + XorCipher.xorDecode(new byte[]{}, "") + autoAttach;
        // This is analytics.EventTracker, a different class from the imported
        // app.util2.EventTracker that the posted sendMap variants use, and it is called inline
        // rather than posted.
        analytics.EventTracker.logMapEventWith(eventName, extra, autoAttach);
    }

    /**
     * Attaches the activity held by AppHolder at call time; any exception is printed and
     * swallowed, so the caller gets no signal that attaching failed.
     */
    public static void initSdk() {
        XorCipher.xorDecode(new byte[]{}, "");
        try {
            MediationCore.attachContext(AppHolder.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventName is not checked here; it reaches trackLog unchanged, even when null.
     */
    public static void sendLogEvent(final String eventName) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                EventTracker.trackLog(com.appsflyer.b.c(), eventName);
            }
        });
    }

    public static String getCountry2() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Locale.getCountry returns an empty string when the default locale has no region, and
        // that empty string is returned as is.
        String region = Locale.getDefault().getCountry();
        String message = XorCipher.xorDecode(new byte[]{}, "") + region;
        return region;
    }

    public static String getLanguage() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Reads the locale from the resources configuration of b.c() rather than from
        // Locale.getDefault, so it can disagree with the region getCountry2 reports.
        String language = com.appsflyer.b.c().getResources().getConfiguration().locale.toString();
        String message = XorCipher.xorDecode(new byte[]{}, "") + language;
        // An empty locale string skips normalisation and is returned empty.
        if (!TextUtils.isEmpty(language)) {
            language = language.replace(XorCipher.xorDecode(new byte[]{}, ""), XorCipher.xorDecode(new byte[]{}, ""));
            // String.split treats its argument as a regular expression, so the decoded separator
            // is matched as a regex, not as literal text.
            String[] parts = language.split(XorCipher.xorDecode(new byte[]{}, ""));
            // keep only the first two parts of the locale
            if (parts.length > 2) {
                // When the split yields two or fewer parts, the string from the replace step is
                // returned unchanged; with three or more, only parts 0 and 1 survive, rejoined
                // with the decoded separator.
                language = parts[0] + XorCipher.xorDecode(new byte[]{}, "") + parts[1];
            }
        }
        String result = XorCipher.xorDecode(new byte[]{}, "") + language;
        return language;
    }

    public static void setIds(String jsonString) {
        XorCipher.xorDecode(new byte[]{}, "");
        ArrayList<Integer> list = new ArrayList<Integer>();
        try {
            JSONObject map = new JSONObject(jsonString);
            // Looks up the array under the key decoded here; a missing key or malformed JSON
            // throws JSONException, which the catch below swallows.
            JSONArray array = map.getJSONArray(XorCipher.xorDecode(new byte[]{1, 14, 86, 3, 102, 15, 6, 18}, ""));
            for (int i = 0; i < array.length(); i++) {
                // The cast succeeds only when the element is boxed as an Integer; a Long, Double
                // or String element throws ClassCastException. That ends the loop with only the
                // values read so far in the list.
                int value = (int) array.get(i);
                list.add(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failure, so setIds can receive a partial list or an empty one. For
        // malformed JSON the list is empty.
        AnalyticsFacade.getInstance().setIds(list);
    }

    public static void saveValue(String value) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + value;
        // Passes the value to AnalyticsFacade.buy.
        AnalyticsFacade.getInstance().buy(value);
    }

    public static String getStringValue() {
        XorCipher.xorDecode(new byte[]{}, "");
        String value = AnalyticsFacade.getInstance().getName();
        String message = XorCipher.xorDecode(new byte[]{}, "") + value;
        return value;
    }

    public static void setStringSetting(String json) {
        XorCipher.xorDecode(new byte[]{}, "");
        // The raw json string goes to saveSettings without being parsed here.
        AnalyticsFacade.getInstance().saveSettings(json);
    }

    public static boolean getFlagSetting() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Returns the same isBillingReady value that callbackFlag sends to the script side.
        boolean value = AnalyticsFacade.getInstance().isBillingReady();
        String message = XorCipher.xorDecode(new byte[]{}, "") + value;
        return value;
    }

    public static long getLongSetting() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Returns AnalyticsFacade.getCurrentTime unchanged as a long.
        return AnalyticsFacade.getInstance().getCurrentTime();
    }

    public static float getFloatValue() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Returns the same getCurrentTime value converted implicitly to float. A float holds
        // integers exactly only up to 16,777,216, so larger times come back rounded.
        return AnalyticsFacade.getInstance().getCurrentTime();
    }

    public static boolean isOnline() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Checked synchronously on the calling thread; callbackOnline runs the same check.
        return DeviceInfo.isNetworkConnected(com.appsflyer.b.c());
    }

    public static void reset(String activityKey) {}

    public static void sendJson(final String eventName, final JSONObject data, boolean is) {
        // Forwarded inline to analytics.EventTracker; nothing is posted.
        analytics.EventTracker.logJsonEventWith(eventName, data, is);
    }

    public static void reportEvent(String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Runs synchronously, unlike the icon and ad calls that follow, which are posted.
        MediationFacade.getInstance().trackEvent(key);
    }

    public static void reportWithFlag(final String key, final int lx, final int ly, final int rx, final int ry, final boolean center) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        // The rectangle values and the center flag are forwarded unchanged to showAdFlyIcon when
        // the Runnable runs.
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                MediationFacade.getInstance().showAdFlyIcon(key, lx, ly, rx, ry, center);
            }
        });
    }

    public static void reportRegion(final String key, final int lx, final int ly, final int rx, final int ry) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // Same shape as reportWithFlag, without the center flag, and calls
                // showFlatAdsIcon.
                MediationFacade.getInstance().showFlatAdsIcon(key, lx, ly, rx, ry);
            }
        });
    }

    public static void reportRegionWithId(final String key, final int lx, final int ly, final int rx, final int ry) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The activity is taken from AppHolder when the Runnable runs, not when
                // reportRegionWithId is called.
                MediationFacade.getInstance().showSpinView(AppHolder.getInstance().getActivity(), key, lx, ly, rx, ry);
            }
        });
    }

    public static void showOkSpinIcon(final String key, final int x, final int y, final int width, final int height) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // Forwards the rectangle unchanged to showOkSpinIcon.
                MediationFacade.getInstance().showOkSpinIcon(key, x, y, width, height);
            }
        });
    }

    public static void reportWithDefault(final String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // TextUtils.isEmpty treats null as empty, so a null or empty key falls back to the
                // id from AppInfo.getAppId. The fallback is resolved inside the Runnable.
                String id = TextUtils.isEmpty(key) ? AppInfo.getAppId(com.appsflyer.b.c()) : key;
                AppUtils.openStoreLink(AppHolder.getInstance().getActivity(), id, AnalyticsFacade.getInstance().getUserId());
            }
        });
    }

    public static void saveSetting(String activityKey) {
        String tag = XorCipher.xorDecode(new byte[]{}, "") + activityKey;
        // Passes the key to AnalyticsFacade.stopTracking.
        AnalyticsFacade.getInstance().stopTracking(activityKey);
    }

    public static void sendSingle(String eventName) {
        // Reaches logCountWith through sendWithFlag with is set to false.
        sendWithFlag(eventName, false);
    }

    public static void sendSafe(String eventName, String value, boolean is) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + eventName + XorCipher.xorDecode(new byte[]{}, "") + is;
        // A null or empty value is logged as an error and nothing is tracked.
        if (TextUtils.isEmpty(value)) {
            Log.e(logTag, XorCipher.xorDecode(new byte[]{}, ""));
            return;
        }
        try {
            // Exceptions from trackJson are printed and swallowed.
            analytics.EventTracker.trackJson(eventName, value, is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSingleValue(final String key, final String value) {
        // Delegates with is fixed to false.
        sendWithValue2(key, value, false);
    }

    public static void sendWithFlag(final String eventName, boolean is) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + eventName + XorCipher.xorDecode(new byte[]{}, "") + is;
        // equals is called on the decoded string, so a null eventName does not throw here; it
        // passes the check and reaches logCountWith. Only a name equal to the decoded string is
        // skipped.
        if (XorCipher.xorDecode(new byte[]{}, "").equals(eventName)) {
            return;
        }
        // Each call records a count of exactly 1.
        analytics.EventTracker.logCountWith(eventName, 1, is);
    }

    public static void sendWithValue2(final String key, final String value, final boolean is) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key + XorCipher.xorDecode(new byte[]{}, "") + value
                + XorCipher.xorDecode(new byte[]{}, "") + is;
        // Same guard as sendWithFlag, applied to key; a null key passes through to logUrlEvent.
        if (XorCipher.xorDecode(new byte[]{}, "").equals(key)) {
            return;
        }
        analytics.EventTracker.logUrlEvent(key, value, is);
    }

    public static void logBoolean(boolean sendEvent) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + sendEvent;
    }

    public static void resetSettings() {
        XorCipher.xorDecode(new byte[]{}, "");
        // Delegates to AnalyticsFacade.reset.
        AnalyticsFacade.getInstance().reset();
    }

    public static void sendMapUrl(final String eventName, String value, int eventCode) {
        XorCipher.xorDecode(new byte[]{}, "");
        Map<String, String> params = AppUtils.parseJsonToMap(value);
        // Replacing a null parse result with an empty map matters because sendMapWithCode drops
        // null maps. Bad JSON therefore still sends the event, with no parameters and the given
        // eventCode.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        sendMapWithCode(eventName, params, eventCode);
    }

    public static void saveSettingPair(int key, String value1, String value2) {
        String tag = XorCipher.xorDecode(new byte[]{}, "") + key;
        try {
            // Exceptions from recordEvent are printed and swallowed.
            AnalyticsFacade.getInstance().recordEvent(key, value1, value2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSdkValue(String key, String name, Object value) {
        // Forwarded unchanged to MediationCore.setSdkValue.
        MediationCore.setSdkValue(key, name, value);
    }

    public static void applyConfig(String value) {
        XorCipher.xorDecode(new byte[]{}, "");
        k_2.a(value);
    }

    public static String getSdkId() {
        XorCipher.xorDecode(new byte[]{}, "");
        return com.appsflyer.e_2.d();
    }

    public static void notifyValue(String pattern, int repeat) {
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The pattern string and repeat value are passed to VibrationHelper unchanged;
                // this method does not parse or check them.
                VibrationHelper.vibratePattern(com.appsflyer.b.c(), pattern, repeat);
            }
        });
    }

    public static void notifySize(int ms, int repeat) {
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // Duration and repeat count go to VibrationHelper.vibrate unchanged.
                VibrationHelper.vibrate(com.appsflyer.b.c(), ms, repeat);
            }
        });
    }

    public static void cancelVibration() {
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is queued through the same post call as the vibrate methods, not
                // run inline.
                VibrationHelper.cancel(com.appsflyer.b.c());
            }
        });
    }

    public static void setUserInfo(String name, int code, String value) {
        // The three-argument overload passes an empty extra. Both overloads then run onGameReady
        // with the same value.
        AppHolder.getInstance().setUserInfo(code, value, "");
        onGameReady(value);
    }

    public static void setUserInfo(String name, int code, String value, String extra) {
        AppHolder.getInstance().setUserInfo(code, value, extra);
        onGameReady(value);
    }

    public static void onGameReady(String value) {
        XorCipher.xorDecode(new byte[]{}, "");
        // The flag is set synchronously, before the delayed block runs. Code that reads gameReady
        // can see true about 10 ms before the overlay is hidden and the session starts.
        AppHolder.getInstance().gameReady = true;
        // run shortly after on the main handler
        com.appsflyer.b.d().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides the overlay, starts the session, then notifies analytics, in that order.
                // Nothing checks whether gameReady was already true, so each call to onGameReady
                // schedules all three steps again.
                LaunchMaskOverlay.getInstance().hide();
                SessionManager.getInstance().start();
                AnalyticsFacade.getInstance().onGameStarted();
            }
        }, 10L);
    }

    public static void setBannerPosition(final int position) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The position is forwarded to setBannerPosition unchanged.
                MediationFacade.getInstance().setBannerPosition(position);
            }
        });
    }

    public static void loadAds(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls trackImpression on MediationFacade.
                MediationFacade.getInstance().trackImpression(key);
            }
        });
    }

    public static void loadSpinAds(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls loadSpinIcon.
                MediationFacade.getInstance().loadSpinIcon(key);
            }
        });
    }

    public static void createSpinAds(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls openSpinAd.
                MediationFacade.getInstance().openSpinAd(key);
            }
        });
    }

    public static void showAds(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls applyIconConfig.
                MediationFacade.getInstance().applyIconConfig(key);
            }
        });
    }

    public static void pauseAds(final String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // Both gates are checked inside the Runnable, at run time. A call from a process
                // that isMainProcess rejects returns without showing anything.
                if (!AppUtils.isMainProcess(AnalyticsFacade.getInstance().getProcessName())) {
                    JsBridge.getLogTag();
                    XorCipher.xorDecode(new byte[]{}, "");
                    return;
                }
                // skip while the interval since the last ad has not passed yet
                if (new Date().getTime() - AdManager.getInstance().getLastAdTime() < AnalyticsFacade.getInstance().getRate() * 1000.0F) {
                    JsBridge.getLogTag();
                    XorCipher.xorDecode(new byte[]{}, "");
                    return;
                }
                MediationFacade.getInstance().showInterstitial(key);
            }
        });
    }

    public static void resumeAds(final String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls reloadInterstitial.
                MediationFacade.getInstance().reloadInterstitial(key);
            }
        });
    }

    public static void forwardValue(final String key, final String value) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // Uses the app.util2.EventTracker overload that takes a single string value
                // instead of a map.
                EventTracker.trackEvent(com.appsflyer.b.c(), key, value);
            }
        });
    }

    public static boolean isAdReady(String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Both readiness checks run synchronously; isAdReady and isAdLoaded are separate
        // MediationFacade queries.
        return MediationFacade.getInstance().isAdReady(key);
    }

    public static boolean isAdLoaded(String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        return MediationFacade.getInstance().isAdLoaded(key);
    }

    public static boolean claimAd(final String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        // preloadAd is called first, and isAdLoaded is then checked right away in the same call.
        // The claim itself is posted, so returning true means a claim was queued, not that it has
        // finished.
        MediationFacade.getInstance().preloadAd(key);
        if (MediationFacade.getInstance().isAdLoaded(key)) {
            com.appsflyer.b.d().post(new Runnable() {
                @Override
                public void run() {
                    MediationFacade.getInstance().claimAd(key);
                }
            });
            return true;
        }
        return false;
    }

    // 传值
    public static void callbackEventPending(Object obj, String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Reports isAdLoaded to the script side without calling preloadAd first, unlike
        // callbackClaimed.
        boolean isOk = MediationFacade.getInstance().isAdLoaded(key);
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), isOk);
    }

    public static void callbackClaimed(Object obj, String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        MediationFacade.getInstance().preloadAd(key);
        // Follows claimAd's order, but sends the result through CallBackToJS before queuing the
        // claim, so the script side learns the outcome before claimAd runs.
        boolean isOk = MediationFacade.getInstance().isAdLoaded(key);
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), isOk);
        if (isOk) {
            com.appsflyer.b.d().post(new Runnable() {
                @Override
                public void run() {
                    MediationFacade.getInstance().claimAd(key);
                }
            });
        }
    }

    public static void callbackHas(Object obj, String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Uses isAdReady, not the isAdLoaded check the other two ad callbacks use.
        boolean isOk = MediationFacade.getInstance().isAdReady(key);
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), isOk);
    }

    public static void sendPairSafe(String name, String eventMap) {
        // Goes through sendSafe with is set to false, so an empty eventMap is logged and dropped.
        sendSafe(name, eventMap, false);
    }

    public static void callbackFlag(Object obj) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Same value that getFlagSetting returns.
        boolean ready = AnalyticsFacade.getInstance().isBillingReady();
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), ready);
    }

    public static void callbackLong(Object obj) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Sends the long time without the float conversion getFloatValue applies.
        long time = AnalyticsFacade.getInstance().getCurrentTime();
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), time);
    }

    public static void callbackString(Object obj) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Sends the name last stored through setValue or held by AnalyticsFacade.
        String name = AnalyticsFacade.getInstance().getName();
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), name);
    }

    public static void callbackCountry(Object obj) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Reuses getCountry2, so an empty region is sent as an empty string.
        String country = getCountry2();
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), country);
    }

    public static void callbackLanguage(Object obj) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Reuses getLanguage, including its trimming to the first two parts.
        String language = getLanguage();
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), language);
    }

    public static void callbackOnline(Object obj) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Same network check as isOnline.
        boolean online = DeviceInfo.isNetworkConnected(com.appsflyer.b.c());
        ExportJavaFunction.CallBackToJS(obj, XorCipher.xorDecode(new byte[]{}, ""), online);
    }

    public static void deleteEvent(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls hideIcons.
                MediationFacade.getInstance().hideIcons(key);
            }
        });
    }

    public static void clearEvent(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls loadOkSpinIcon.
                MediationFacade.getInstance().loadOkSpinIcon(key);
            }
        });
    }

    public static void discardEvent(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls openOkSpinInteractive.
                MediationFacade.getInstance().openOkSpinInteractive(key);
            }
        });
    }

    public static void dispatchEvent(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls hideOkSpinIcon.
                MediationFacade.getInstance().hideOkSpinIcon(key);
            }
        });
    }

    public static void sendParsedMap(final String eventName, String jsonString) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Unlike sendMapUrl, a null parse result drops the event entirely; an empty map is still
        // sent.
        Map<String, String> params = AppUtils.parseJsonToMap(jsonString);
        if (params != null) {
            com.appsflyer.b.d().post(new Runnable() {
                @Override
                public void run() {
                    EventTracker.trackEvent(com.appsflyer.b.c(), eventName, params);
                }
            });
        }
    }

    public static boolean checkEvent(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        // Runs synchronously and returns isOkSpinIconReady unchanged.
        boolean ready = MediationFacade.getInstance().isOkSpinIconReady(key);
        String result = XorCipher.xorDecode(new byte[]{}, "") + ready;
        return ready;
    }

    public static boolean isEventReady(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        // Runs synchronously and returns isOkSpinInteractiveReady unchanged.
        return MediationFacade.getInstance().isOkSpinInteractiveReady(key);
    }

    public static void sendConfig(final String key) {
        String message = XorCipher.xorDecode(new byte[]{}, "") + key;
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                AppUtils.isAppInstalled(AppHolder.getInstance().getActivity(), key);
            }
        });
    }

    public static boolean checkConfig(final String key) {
        // Runs synchronously with b.c() instead of the AppHolder activity that sendConfig uses.
        return AppUtils.isAppInstalled(com.appsflyer.b.c(), key);
    }

    public static void flushEvents() {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                // The posted work calls removeBanner.
                MediationFacade.getInstance().removeBanner();
            }
        });
    }

    public static void queryEvent(final String key) {
        XorCipher.xorDecode(new byte[]{}, "");
        com.appsflyer.b.d().post(new Runnable() {
            @Override
            public void run() {
                MediationFacade.getInstance().isAdLoaded(key);
            }
        });
    }

    public static void sendMessage(String key, String value) {
        XorCipher.xorDecode(new byte[]{}, "");
        // Forwarded inline to analytics.EventTracker.registerEndpoint.
        analytics.EventTracker.registerEndpoint(key, value);
    }


}
