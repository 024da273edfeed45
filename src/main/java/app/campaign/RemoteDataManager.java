/*
 * Builds one DataRequest per call, tagged with a type string, and hands it to Dispatcher,
 * returning its boolean unchanged. The instance is created on first use and holds no state, so
 * every method is an independent builder. Requests with no natural id use id 0.
 */
package app.campaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dispatch.Dispatcher;
import protocol.BaseResponse;

/**
 * The game's account and item requests to the game server (SDK path), sent on the session by
 * {@link Dispatcher}; false from a call means it was not sent (not logged in).
 */
public class RemoteDataManager {
    private static RemoteDataManager instance;

    public static RemoteDataManager getInstance() {
        if (instance == null) {
            instance = new RemoteDataManager();
        }
        return instance;
    }

    /** One request: what it asks (type), its id and whichever of value, params or ids it carries. */
    public static class DataRequest extends BaseResponse {
        /**
         * Fields a builder does not set stay null; a refresh, for example, carries only its type
         * and id 0.
         */
        public String type;
        public int id;
        public String value;
        public Map<String, String> params;
        public List<Integer> ids;

        DataRequest(String type, int id) {
            this.type = type;
            this.id = id;
        }
    }

    private boolean send(DataRequest request) {
        return Dispatcher.getInstance().dispatch(request);
    }

    public boolean requestWithValue(int id, String value) {
        DataRequest request = new DataRequest("value", id);
        request.value = value;
        return send(request);
    }

    public boolean requestWithParams(int id, Map<String, String> params) {
        DataRequest request = new DataRequest("params", id);
        request.params = params;
        return send(request);
    }

    /** Sets the user's name. */
    public boolean setName(String name) {
        DataRequest request = new DataRequest("name", 0);
        // Sent with id 0 and the name in value; a null name is sent as a null value.
        request.value = name;
        return send(request);
    }

    /** Saves the settings of a JSON object (its members as strings); bad JSON is not sent. */
    public boolean saveSettings(String json) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns each member into a string: {"a":1,"b":true} becomes a=1 and
                // b=true, and a nested object becomes its JSON text.
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Returns false before any request is built, the same result as a send that was not
            // made.
            return false;
        }
        DataRequest request = new DataRequest("settings", 0);
        request.params = params;
        return send(request);
    }

    public boolean requestByIds(List<Integer> ids) {
        DataRequest request = new DataRequest("items", 0);
        // The list is passed on as given, with no check for null or empty.
        request.ids = ids;
        return send(request);
    }

    public boolean requestRefresh() {
        return send(new DataRequest("refresh", 0));
    }
}
