/*
 * Holds a lazily created singleton that sends typed requests over the session. It also declares
 * the holder interface through which the event tasks share their unsent payload.
 */
package dispatch;

import org.json.JSONObject;

import app.session.ConnectionSession;
import protocol.BaseResponse;

/** Sends the SDK path's requests; dispatch types of the URL event sender ({@code events.EventTracker}). */
public class Dispatcher {
    private static Dispatcher instance;

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    /** Sends a request on the game server session; false when it was not sent (not logged in). */
    public boolean dispatch(Object request) {
        // Anything that is not a BaseResponse gets false without touching the session; otherwise
        // the session's own result is returned.
        return request instanceof BaseResponse && ConnectionSession.getInstance().sendEvent((BaseResponse) request);
    }

    /**
     * Holds the events that are not yet delivered, shared by the send and clear tasks: a JSON object
     * from each URL to the array of its events.
     */
    public interface PayloadHolder {
        JSONObject getPayload();

        void setPayload(JSONObject payload);
    }
}
