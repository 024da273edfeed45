/*
 * Reads three feature settings through RemoteConfigManager, which parses ConfigStore's JSON again
 * on every call, so each getter reflects the current config. refreshStatus only starts a new fetch
 * through ConversionTracker and returns without waiting for it.
 */
package remoteconfig;

/**
 * The legacy path's feature state: switch, app id and sampling percent from the remote config.
 */
public class FeatureToggle {
    private static FeatureToggle instance;

    public static FeatureToggle getInstance() {
        if (instance == null) {
            instance = new FeatureToggle();
        }
        return instance;
    }

    /** Asks the server for the items and settings again. */
    public void refreshStatus() {
        app.tracker.ConversionTracker.getInstance().fetchItems();
    }

    public boolean isEnabled() {
        // A missing key, or a value that is neither a boolean nor the text true or false, reads as
        // false.
        return RemoteConfigManager.getInstance().getBooleanOrDefault("featureOn", false);
    }

    public String getChannel() {
        return RemoteConfigManager.getInstance().getStringOrDefault("channel", "");
    }

    public float getSamplingRate() {
        // optDouble also accepts numeric text; anything else, or a missing key, gives 0.
        return RemoteConfigManager.getInstance().getFloatOrDefault("samplingRate", 0F);
    }
}
