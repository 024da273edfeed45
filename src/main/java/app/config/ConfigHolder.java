package app.config;

/**
 * The SDK session's config: the billing tag.
 */
public class ConfigHolder {
    private static ConfigHolder instance;
    private final Config config = new Config();

    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public String tag = "";
    }
}
