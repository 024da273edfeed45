package remoteconfig;

/**
 * The legacy path's remote config: its timestamp tags purchases.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private long timestamp;

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
