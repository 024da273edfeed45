/*
 * A process-wide singleton that routes analytics, remote-config, billing and activity-lifecycle
 * calls to one of two backends. Most public methods pick the backend per call through
 * isSdkEnabled(): FeatureManager, ConfigHolder, ConfigStore, CampaignManager, RemoteDataManager
 * and HeartbeatTimer on one side, and FeatureToggle, remoteconfig.ConfigStore,
 * RemoteConfigManager, tracker.EventTracker, ConversionTracker and SessionClock on the other.
 * Because the switch is read on every call rather than cached, a change shows up on the next call.
 * The track* methods and recordSession build small JSON payloads through sendEvent and hand them
 * to analytics.EventTracker. Lifecycle events arrive once the instance is registered as
 * ActivityLifecycleCallbacks.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.e_2;
import com.appsflyer.k_2;
import com.appsflyer.MediationCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.billing.BillingFacade;
import app.campaign.CampaignManager;
import app.campaign.HeartbeatTimer;
import app.campaign.RemoteDataManager;
import app.config.ConfigHolder;
import app.config.ConfigStore;
import app.config.FeatureManager;
import app.event.EventBus;
import app.event.EventType;
import app.referrer.InstallReferrer;
import app.tracker.ConversionTracker;
import tracker.EventTracker;
import tracker.SessionClock;
import app.util2.DeviceInfo;
import remoteconfig.FeatureToggle;
import remoteconfig.RemoteConfigManager;

import util.codec.XorCipher;

import org.json.JSONObject;

public class AnalyticsFacade implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton built during class initialisation, so startTime holds the time the class was
     * first touched, not the time init() was called.
     */
    private static final AnalyticsFacade instance = new AnalyticsFacade();
    private long startTime = 0;
    /**
     * Incremented by recordSession and never reset within the process.
     */
    private int sessionCount = 0;

    private AnalyticsFacade() {
        startTime = System.currentTimeMillis();
    }

    public static AnalyticsFacade getInstance() {
        return instance;
    }

    public void init() {
    }

    /**
     * Starts the install-referrer connection on either backend, using the Application as its
     * context.
     */
    public void initPlatform(Application application) {
        InstallReferrer.getInstance().startConnection(application);
    }

    public void release() {
    }

    public String getProcessName() {
        // Application.getProcessName is a static platform method added in API 28, so on older
        // devices this call throws NoSuchMethodError.
        return Application.getProcessName();
    }

    // The game's script is up: values the tracker's delegate refused until now are sent again.
    public void onGameStarted() {
        app.tracking.DeferredTracker.getInstance().flushPending();
    }

    public void reset() {
        if (isSdkEnabled()) {
            FeatureManager.getInstance().syncState();
        } else {
            FeatureToggle.getInstance().refreshStatus();
        }
    }

    public boolean isActive() {
        if (isSdkEnabled()) {
            return FeatureManager.getInstance().isFeatureOn();
        } else {
            return FeatureToggle.getInstance().isEnabled();
        }
    }

    public void stop() {
        if (isSdkEnabled()) {
            app.session.SessionManager.getInstance().stop();
        } else {
            app.session.SessionManager.getInstance().stop();
        }
    }

    /**
     * The SDK path reports CampaignManager.isEnabled(); the other path asks the imported
     * tracker.EventTracker, which is not the analytics.EventTracker used by sendEvent.
     */
    public boolean isBillingReady() {
        if (isSdkEnabled()) {
            return CampaignManager.getInstance().isEnabled();
        }
        return EventTracker.getInstance().isReady();
    }

    /**
     * Returns the whole serialized config string from whichever config holder is active, not a
     * single value.
     */
    public String getToken() {
        if (isSdkEnabled()) {
            return ConfigHolder.getInstance().getJsonConfig();
        } else {
            return remoteconfig.ConfigStore.getInstance().getSerializedData();
        }
    }

    public String getName() {
        if (isSdkEnabled()) {
            return ConfigHolder.getInstance().getUid();
        } else {
            return remoteconfig.ConfigStore.getInstance().getKey();
        }
    }

    public String getUserId() {
        if (isSdkEnabled()) {
            return FeatureManager.getInstance().getChannel();
        } else {
            return FeatureToggle.getInstance().getChannel();
        }
    }

    public float getLevel() {
        if (isSdkEnabled()) {
            return FeatureManager.getInstance().getSamplingRate();
        } else {
            return FeatureToggle.getInstance().getSamplingRate();
        }
    }

    public void trackResume() {
        // The long from com.appsflyer.b.g() goes in as duration, and sendEvent decides whether it
        // is kept; trackPause, trackExit, trackStart and recordSession follow the same pattern
        // with their own event names.
        long duration = com.appsflyer.b.g();
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), duration, isDebugMode());
    }

    public void trackPause() {
        long duration = com.appsflyer.b.g();
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), duration, isDebugMode());
    }

    public void trackExit() {
        long duration = com.appsflyer.b.g();
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), duration, isDebugMode());
    }

    /**
     * Puts the event name under one key, adds the duration only inside its range and a true flag
     * only in debug, then logs the object under a fixed action name. Any exception, whether from
     * JSONObject.put or from the logger, is caught and printed, so callers never see a failure.
     */
    private void sendEvent(String eventType, long duration, boolean isDebug) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(XorCipher.xorDecode(new byte[]{}, ""), eventType);
            // 2 * 60 * 1000 = 120000 ms, both ends exclusive: 45000 is kept, while 0, 120000 and
            // the -1 from trackEvents are left out.
            if (duration > 0 && duration < 2 * 60 * 1000) {
                jsonObject.put(XorCipher.xorDecode(new byte[]{}, ""), duration);
            }
            if (isDebug) {
                jsonObject.put(XorCipher.xorDecode(new byte[]{}, ""), true);
            }
            // Fully qualified because the imported EventTracker is tracker.EventTracker, a
            // different class.
            analytics.EventTracker.logJsonAction(XorCipher.xorDecode(new byte[]{}, ""), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stringValue is always put in the map, and stringId only when non-empty. The map then goes to
     * recordEventMap, which picks the backend.
     */
    public void recordEvent(int eventId, String stringValue, String stringId) {
        if (isSdkEnabled()) {
            Map<String, String> report = new HashMap<>();
            report.put(XorCipher.xorDecode(new byte[]{}, ""), stringValue);
            // TextUtils.isEmpty treats null and "" alike, so a missing id leaves a single entry in
            // the map.
            if (!TextUtils.isEmpty(stringId)) {
                report.put(XorCipher.xorDecode(new byte[]{}, ""), stringId);
            }
            recordEventMap(eventId, report);
        } else {
            Map<String, String> report = new HashMap<>();
            report.put(XorCipher.xorDecode(new byte[]{}, ""), stringValue);
            if (!TextUtils.isEmpty(stringId)) {
                report.put(XorCipher.xorDecode(new byte[]{}, ""), stringId);
            }
            recordEventMap(eventId, report);
        }
    }

    /**
     * Sends the bare value to the active backend without building a map.
     */
    public void recordEventValue(int eventId, String stringValue) {
        if (isSdkEnabled()) {
            RemoteDataManager.getInstance().requestWithValue(eventId, stringValue);
        } else {
            ConversionTracker.getInstance().reportWithValue(eventId, stringValue);
        }
    }

    /**
     * The caller's map is handed on as is to requestWithParams or reportWithParams.
     */
    public void recordEventMap(int eventId, Map<String, String> options) {
        if (isSdkEnabled()) {
            RemoteDataManager.getInstance().requestWithParams(eventId, options);
        } else {
            ConversionTracker.getInstance().reportWithParams(eventId, options);
        }
    }

    public void recordSession() {
        // Counted before sending, so the count includes calls whose event failed to log.
        sessionCount++;
        long duration = com.appsflyer.b.g();
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), duration, isDebugMode());
    }

    public void trackEvents() {
        // The debug flag is read once and shared by both events. The duration of -1 makes
        // sendEvent leave the duration out of both.
        boolean debug = isDebugMode();
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), -1, debug);
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), -1, debug);
    }

    private boolean isDebugMode() {
        return com.appsflyer.b.b();
    }

    public void publishConnectivity() {
        if (isSdkEnabled()) {
            // Publishes CONNECTIVITY_CHANGED with the boolean from DeviceInfo.isNetworkConnected,
            // checked against the context returned by com.appsflyer.b.c().
            EventBus.getInstance().publish(EventType.CONNECTIVITY_CHANGED, DeviceInfo.isNetworkConnected(com.appsflyer.b.c()));
        } else {
            EventBus.getInstance().publish(EventType.CONNECTIVITY_CHANGED, DeviceInfo.isNetworkConnected(com.appsflyer.b.c()));
        }
    }

    public void trackStart() {
        long duration = com.appsflyer.b.g();
        sendEvent(XorCipher.xorDecode(new byte[]{}, ""), duration, isDebugMode());
    }

    public long getCurrentTime() {
        if (isSdkEnabled()) {
            // Returns the elapsed value kept by HeartbeatTimer or SessionClock, not wall-clock
            // time.
            return HeartbeatTimer.getInstance().getElapsed();
        } else {
            return SessionClock.getInstance().elapsed();
        }
    }

    public void onActivityResumed(@NonNull Activity activity) {
        if (isSdkEnabled()) {
            // ACTIVITY_RESUMED goes on the bus before the other hooks run. The backend's own
            // onResume comes last, after MediationCore.
            EventBus.getInstance().publish(EventType.ACTIVITY_RESUMED, null);
            k_2.a(activity);
            e_2.e();
            MediationCore.onActivityResumed(activity);
            CampaignManager.getInstance().onResume(activity);
        } else {
            EventBus.getInstance().publish(EventType.ACTIVITY_RESUMED, null);
            k_2.a(activity);
            e_2.e();
            MediationCore.onActivityResumed(activity);
            EventTracker.getInstance().onResume(activity);
        }
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isSdkEnabled()) {
            // savedInstanceState is ignored, so a recreated activity gets the same setup as a
            // fresh one.
            CampaignManager.getInstance().init(activity);
        } else {
            EventTracker.getInstance().registerListeners(activity);
        }
    }

    public void onActivityPaused(@NonNull Activity activity) {
        if (isSdkEnabled()) {
            EventBus.getInstance().publish(EventType.ACTIVITY_PAUSED, null);
            k_2.b(activity);
            e_2.f();
            // Only the SDK branch releases billing on pause, and it does so before MediationCore
            // sees the pause.
            BillingFacade.release(activity);
            MediationCore.onActivityPaused(activity);
            CampaignManager.getInstance().onPause(activity);
        } else {
            EventBus.getInstance().publish(EventType.ACTIVITY_PAUSED, null);
            k_2.b(activity);
            e_2.f();
            MediationCore.onActivityPaused(activity);
            EventTracker.getInstance().onPause(activity);
        }
    }

    public boolean hasFlag(String key) {
        if (isSdkEnabled()) {
            // hasFlag, getRate and the typed getters below read from ConfigStore or
            // RemoteConfigManager. How a missing key falls back to defaultValue depends on that
            // store.
            return ConfigStore.getInstance().isEnabled(key);
        } else {
            return RemoteConfigManager.getInstance().isEnabled(key);
        }
    }

    public float getRate() {
        if (isSdkEnabled()) {
            return ConfigStore.getInstance().getScale();
        } else {
            return RemoteConfigManager.getInstance().getScale();
        }
    }

    public void startTracking(Application application) {
        if (isSdkEnabled()) {
            analytics.EventTracker.start(application);
        } else {
            // Only this path passes a second argument, a string from XorCipher.xorDecode, to
            // analytics.EventTracker.start.
            analytics.EventTracker.start(application, XorCipher.xorDecode(new byte[]{}, ""));
        }
    }

    /**
     * These three callbacks do nothing and are present to satisfy the interface.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isSdkEnabled()) {
            // Detaches billing from the activity that is going away.
            BillingFacade.detach(activity);
        } else {
            BillingFacade.detach(activity);
        }
    }

    public void setName(String name) {
        if (isSdkEnabled()) {
            RemoteDataManager.getInstance().setName(name);
        } else {
            ConversionTracker.getInstance().setName(name);
        }
    }

    public void saveSettings(String json) {
        if (isSdkEnabled()) {
            RemoteDataManager.getInstance().saveSettings(json);
        } else {
            ConversionTracker.getInstance().saveSettings(json);
        }
    }

    public void setIds(List<Integer> ids) {
        if (isSdkEnabled()) {
            // Hands the id list to requestByIds or fetchItemsByIds, whichever backend is active.
            RemoteDataManager.getInstance().requestByIds(ids);
        } else {
            ConversionTracker.getInstance().fetchItemsByIds(ids);
        }
    }

    public void flush() {
        if (isSdkEnabled()) {
            // Asks the active backend to refresh or fetch its items again.
            RemoteDataManager.getInstance().requestRefresh();
        } else {
            ConversionTracker.getInstance().fetchItems();
        }
    }

    // Chooses which of the two backends handles each call.
    public boolean isSdkEnabled() {
        return com.appsflyer.AppSwitches.isSdkBackendEnabled();
    }

    public void buy(String productId) {
        if (isSdkEnabled()) {
            // Only the SDK path starts a purchase; the other path just reports the product id
            // through tracker.EventTracker.
            BillingFacade.launch(productId);
        } else {
            EventTracker.getInstance().reportEvent(productId);
        }
    }

    public float getFloat(String key, float defaultValue) {
        if (isSdkEnabled()) {
            return ConfigStore.getInstance().getFloat(key, defaultValue);
        } else {
            return RemoteConfigManager.getInstance().getFloatOrDefault(key, defaultValue);
        }
    }

    public String getString(String key, String defaultValue) {
        if (isSdkEnabled()) {
            return ConfigStore.getInstance().getString(key, defaultValue);
        } else {
            return RemoteConfigManager.getInstance().getStringOrDefault(key, defaultValue);
        }
    }

    public boolean getBool(String key, boolean defaultValue) {
        if (isSdkEnabled()) {
            return ConfigStore.getInstance().getBoolean(key, defaultValue);
        } else {
            return RemoteConfigManager.getInstance().getBooleanOrDefault(key, defaultValue);
        }
    }

    public void stopTracking(String key) {
        if (isSdkEnabled()) {
            // Passes the key on as an id to register or record, depending on the backend.
            CampaignManager.getInstance().registerId(key);
        } else {
            EventTracker.getInstance().recordId(key);
        }
    }

    public void showDialog(String message, boolean forceClose, String url, String storeId) {
        // DialogHelper.show takes storeId before url, so the two are passed in swapped order to
        // fit that signature.
        DialogHelper.getInstance().show(message, forceClose, storeId, url);
    }
}
