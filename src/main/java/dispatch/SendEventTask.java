/*
 * Delivers events for the URL sender. run posts one event to each URL, send repeats a post until
 * it gets a body, and keptEvents stores failed events in the holder's payload, keyed by URL. The
 * holder's payload is the only state the tasks share, and they change it in place.
 */
package dispatch;

import java.util.HashSet;

import network.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one event (its params as JSON) to each URL, trying up to countDown times; an event that a
 * URL does not take is kept in the holder's payload for the next batch.
 */
public class SendEventTask implements Runnable {
    final Dispatcher.PayloadHolder holder;
    final HashSet<String> urls;
    final JSONObject params;
    final long countDown;

    public SendEventTask(Dispatcher.PayloadHolder holder, HashSet<String> urls, JSONObject params, long countDown) {
        this.holder = holder;
        this.urls = urls;
        this.params = params;
        this.countDown = countDown;
    }

    @Override
    public void run() {
        for (String url : urls) {
            // Each URL is tried on its own, so a failure at one URL does not stop the sends to the
            // others.
            if (!send(url, params.toString(), countDown)) {
                keptEvents(url).put(params);
            }
        }
    }

    static boolean send(String url, String body, long countDown) {
        // At least one attempt is always made. A countDown of 0 or less still posts once, and a
        // countDown of 3 posts up to three times, stopping at the first body.
        for (long left = Math.max(countDown, 1L); left > 0; left--) {
            // Null covers every failure inside HttpClient, including any status other than 200. A
            // 200 with an empty body still counts as delivered.
            if (HttpClient.post(url, body) != null) {
                return true;
            }
        }
        return false;
    }

    /** The events kept for a URL, created in the holder's payload when there are none. */
    JSONArray keptEvents(String url) {
        try {
            JSONObject payload = holder.getPayload();
            if (payload == null) {
                payload = new JSONObject();
                holder.setPayload(payload);
            }
            if (!payload.has(url)) {
                payload.put(url, new JSONArray());
            }
            // Returns the array held in the payload, so callers that put into it change the kept
            // events directly.
            return payload.getJSONArray(url);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so that run needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
