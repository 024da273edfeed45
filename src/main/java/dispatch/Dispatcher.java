package dispatch;

import org.json.JSONObject;

/** Dispatch types of the URL event sender ({@code events.EventTracker}). */
public class Dispatcher {

    /**
     * Holds the events that are not yet delivered, shared by the send and clear tasks: a JSON object
     * from each URL to the array of its events.
     */
    public interface PayloadHolder {
        JSONObject getPayload();

        void setPayload(JSONObject payload);
    }
}
