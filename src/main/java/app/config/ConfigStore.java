package app.config;

import app.model3.UserInfoResponse;

/**
 * The SDK path's remote config: the user info that carries the two product lists.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private UserInfoResponse.UserInfoWrapper config;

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
        UserInfoResponse.UserInfoWrapper parsed = com.appsflyer.f_2.a().a(json, UserInfoResponse.UserInfoWrapper.class);
        if (parsed != null) {
            config = parsed;
        }
    }
}
