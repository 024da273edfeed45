/*
 * A lazily created single instance that holds the remote config's timestamp, its settings JSON and
 * a key. The two strings start empty and the timestamp starts at zero; RemoteConfigManager parses
 * the JSON from here.
 */
package remoteconfig;

/**
 * The legacy path's remote config: its timestamp tags purchases; the settings JSON and the user's key.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private long timestamp;
    private String serializedData = "";
    private String key = "";

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSerializedData() {
        return serializedData;
    }

    public String getKey() {
        return key;
    }
}
