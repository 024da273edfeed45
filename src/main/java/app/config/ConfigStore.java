/*
 * Keeps two views of the last accepted server JSON: the typed user-info wrapper, and a raw
 * JSONObject that the getters query by key. Until setConfig succeeds, config is null and settings
 * is an empty object, so every getter returns its default.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfoResponse;

/**
 * The SDK path's remote config: the user info that carries the two product lists, and the
 * settings the game reads by key from the same JSON.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private UserInfoResponse.UserInfoWrapper config;
    private JSONObject settings = new JSONObject();

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public UserInfoResponse.UserInfoWrapper getConfig() {
        return config;
    }

    /** Keeps the user info the server sent (JSON); a bad one leaves the last. */
    public void setConfig(String json) {
        UserInfoResponse.UserInfoWrapper parsed = com.appsflyer.JsonCodec.getInstance().fromJson(json, UserInfoResponse.UserInfoWrapper.class);
        if (parsed != null) {
            config = parsed;
            try {
                // Reached only when typed parsing succeeded. If the text is not a JSON object, the
                // old settings stay beside the new wrapper.
                settings = new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * True whenever the key is present, whatever its value, so "x": false still counts as enabled.
     */
    public boolean isEnabled(String key) {
        return settings.has(key);
    }

    /** Seconds that must pass between two interstitial-like ads. */
    public float getScale() {
        return getFloat("scale", 0F);
    }

    /**
     * A missing or non-numeric value gives defaultValue. For example, {"scale": 2} makes getScale
     * return 2.0.
     */
    public float getFloat(String key, float defaultValue) {
        return (float) settings.optDouble(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return settings.optString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return settings.optBoolean(key, defaultValue);
    }
}
