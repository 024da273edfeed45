/*
 * Keeps one shared Config, created on the first getInstance call, whose public tag and uid start
 * as empty strings. getJsonConfig serialises that same object through the JsonCodec singleton, so
 * field changes show up in the next call.
 */
package app.config;

/**
 * The SDK session's config: the billing tag and the user's uid.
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

    public String getUid() {
        return config.uid;
    }

    /** The config as JSON, handed to the game as its token. */
    public String getJsonConfig() {
        return com.appsflyer.JsonCodec.getInstance().toJson(config);
    }

    public static class Config {
        public String tag = "";
        public String uid = "";
    }
}
