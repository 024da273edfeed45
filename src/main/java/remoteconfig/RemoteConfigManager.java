/*
 * A lazily created single instance that answers typed lookups on the settings JSON. Every call
 * parses ConfigStore's serialized data from scratch, so results change as soon as the stored text
 * does. Data that fails to parse yields an empty object, and every getter then returns its
 * default.
 */
package remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The legacy path's settings, read by key from the remote config's JSON ({@link ConfigStore}).
 */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    private JSONObject settings() {
        try {
            return new JSONObject(ConfigStore.getInstance().getSerializedData());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * True whenever the key exists, whatever its value, even false.
     */
    public boolean isEnabled(String key) {
        return settings().has(key);
    }

    /** Seconds that must pass between two interstitial-like ads. */
    public float getScale() {
        return getFloatOrDefault("scale", 0F);
    }

    public float getFloatOrDefault(String key, float defaultValue) {
        // optDouble yields a double, which is narrowed here to float, so very large or very
        // precise values lose digits.
        return (float) settings().optDouble(key, defaultValue);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        // A value that is present but not a string comes back in its text form.
        return settings().optString(key, defaultValue);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return settings().optBoolean(key, defaultValue);
    }
}
