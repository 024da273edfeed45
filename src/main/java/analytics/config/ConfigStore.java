/*
 * Creates one shared instance on first use, under the class lock, and serves settings from it.
 * Endpoints are read from the string-array resource on every call. Conversion data is one mutable
 * map returned by reference, so any caller's changes are seen by all.
 */
package analytics.config;

import com.android.game.R;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings read from resources: the game server endpoints that the session races.
 */
public class ConfigStore {
    private static ConfigStore instance;

    private final Map<String, String> conversionData = new HashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /** The base addresses of the game server, from the {@code game_server_endpoints} setting. */
    public String[] getGameServerEndpoints() {
        return com.appsflyer.b.c().getResources().getStringArray(R.array.game_server_endpoints);
    }

    /** Attribution data handed to the ad networks; nothing in the app fills it yet. */
    public Map<String, String> getConversionData() {
        return conversionData;
    }
}
