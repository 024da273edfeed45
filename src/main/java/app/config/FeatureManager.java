package app.config;

import app.model3.GoodsListResponse;

/**
 * The SDK path's feature state: the goods list the server sent.
 */
public class FeatureManager {
    private static FeatureManager instance;
    public GoodsListResponse remoteConfig;

    public static FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }
}
