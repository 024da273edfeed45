/*
 * Lazily created singleton whose methods keep no state. They only forward to
 * RemoteDataManager.getInstance(): reports with a value or a parameter map, the name, settings
 * JSON, items by a list of ids, and a full item refresh. Results and errors therefore come only
 * through RemoteDataManager's own paths, and each call reaches whatever instance is current at
 * that moment.
 */
package app.tracker;

import java.util.List;
import java.util.Map;

import app.campaign.RemoteDataManager;

/**
 * The legacy path's account and item requests: the same requests on the same game-server session
 * as the SDK path's {@link RemoteDataManager}.
 */
public class ConversionTracker {
    private static ConversionTracker instance;

    public static ConversionTracker getInstance() {
        if (instance == null) {
            instance = new ConversionTracker();
        }
        return instance;
    }

    public void reportWithValue(int id, String value) {
        RemoteDataManager.getInstance().requestWithValue(id, value);
    }

    public void reportWithParams(int id, Map<String, String> params) {
        RemoteDataManager.getInstance().requestWithParams(id, params);
    }

    public void setName(String name) {
        RemoteDataManager.getInstance().setName(name);
    }

    public void saveSettings(String json) {
        RemoteDataManager.getInstance().saveSettings(json);
    }

    public void fetchItemsByIds(List<Integer> ids) {
        RemoteDataManager.getInstance().requestByIds(ids);
    }

    public void fetchItems() {
        RemoteDataManager.getInstance().requestRefresh();
    }
}
