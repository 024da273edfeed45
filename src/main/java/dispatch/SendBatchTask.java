/*
 * Extends the single-event task so that each URL gets its backlog plus the new event in one
 * request, reusing send and keptEvents from the parent.
 */
package dispatch;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends to each URL, as one JSON array, the events kept for it and this event; the URL's kept
 * events are dropped once it takes them, and stay with this one when it does not.
 */
public class SendBatchTask extends SendEventTask {

    public SendBatchTask(Dispatcher.PayloadHolder holder, HashSet<String> urls, JSONObject params, long countDown) {
        super(holder, urls, params, countDown);
    }

    @Override
    public void run() {
        for (String url : urls) {
            // put appends to the array stored in the payload itself, so if the send fails, the new
            // event stays in the backlog for the next batch.
            JSONArray batch = keptEvents(url).put(params);
            if (send(url, batch.toString(), countDown)) {
                // keptEvents has already created the payload, so it is not null here; removing the
                // key drops the whole backlog, this event included.
                holder.getPayload().remove(url);
            }
        }
    }
}
