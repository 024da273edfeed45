/*
 * Every read goes through ConfigStore's settings, so the values change whenever that store accepts
 * new JSON. syncState only passes the refresh request on to RemoteDataManager.
 */
package app.config;

import app.model3.GoodsListResponse;

/**
 * The SDK path's feature state: the goods list the server sent, and the feature switch, channel
 * and sampling rate read from the remote config.
 */
public class FeatureManager {
    private static FeatureManager instance;
    /**
     * Public, and never written in this class, so it stays null until other code assigns it.
     */
    public GoodsListResponse remoteConfig;

    public static FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    /** Asks the server for the goods list and settings again. */
    public void syncState() {
        app.campaign.RemoteDataManager.getInstance().requestRefresh();
    }

    /**
     * False when the settings lack featureOn or hold a value that is not boolean-like.
     */
    public boolean isFeatureOn() {
        return ConfigStore.getInstance().getBoolean("featureOn", false);
    }

    public String getChannel() {
        return ConfigStore.getInstance().getString("channel", "");
    }

    public float getSamplingRate() {
        return ConfigStore.getInstance().getFloat("samplingRate", 0F);
    }
}
