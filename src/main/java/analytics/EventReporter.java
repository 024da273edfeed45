/*
 * Queues named analytics events in memory and uploads them in batches to a report URL built from a
 * stored base address. Callers add events through enqueue and ask for uploads through flush,
 * onPause, setEnabled or resetCount. Each request posts message 1 to a handler on a dedicated
 * background thread, where doFlush drains the whole queue into one batch. Before the first batch,
 * fetchMsgId gets a message id from the server, and highestId starts from it; each new event takes
 * the next id after highestId. Failed batches, and events the server marks with -1 on their first
 * attempt, go back to the head of the queue, and a repeating 60-second timer also requests
 * flushes.
 */
package analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.payload.Payload;

import com.appsflyer.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import network.ErrorReporter;
import network.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec.XorCipher;

public class EventReporter implements ReportController {
    private static String TAG = "";
    /**
     * Shared between caller threads (enqueue) and the handler thread, and every access
     * synchronizes on the list itself. List order is upload order, and re-queued events are
     * inserted at index 0 so they go out before newer ones.
     */
    private final List<PendingEvent> pendingEvents = new LinkedList<>();
    private HandlerThread handlerThread;
    private final Map<String, List<PendingEvent>> groupedEvents = new HashMap<>();
    private Handler handler;
    private boolean msgIdFetched = false;
    int retryCount = 0;
    long lastSentTime = 0L;
    /**
     * Each run asks for a flush and then posts itself again with a 60-second delay, so once
     * started the timer keeps repeating.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            EventReporter.this.requestFlush();
            EventReporter.this.scheduleFlushTimer();
        }
    };
    /**
     * Starts at the current wall-clock time. sendEvents raises it by one per request and lifts it
     * to the current time whenever the clock has moved past it, so the value sent never decreases.
     */
    private long requestSeq = System.currentTimeMillis();
    /**
     * The largest event or message id seen so far, changed only through updateHighestId. New
     * events are numbered from here: with highestId 40, a batch of three unnumbered events gets
     * ids 41, 42 and 43.
     */
    private long highestId = 0L;
    private boolean debuggable = false;
    private final Context context = com.appsflyer.b.c();
    /**
     * Held for a whole flush pass, including the network call. The pending list has its own lock,
     * so enqueue can still add events while a batch is being sent.
     */
    private final Object flushLock = new Object();
    /**
     * Counts enqueues since the last automatic flush request, and is reset when the count reaches
     * 10 or when flushNow is set.
     */
    private int enqueueCount = 0;
    /**
     * When false, doFlush leaves the queue untouched, so events keep accumulating until the flag
     * is set again.
     */
    private boolean enabled = true;

    static {
        TAG = XorCipher.decode(new byte[]{}, "");
    }

    /**
     * The handler thread is started before the timer, so a flush triggered by the timer always has
     * a handler to post to. The message id is fetched here only when the stored timestamp is at
     * least 0 (the store's default is -1) and a stored id exists. Otherwise doFlush fetches it
     * later, but doFlush also requires the timestamp to be above 0.
     */
    EventReporter() {
        this.debuggable = AppInfo.isDebuggable(this.context);
        initHandler();
        scheduleFlushTimer();
        long storedTimestamp = SessionStore.getStoredTimestamp();
        String storedId = SessionStore.getStoredId();
        if (storedTimestamp >= 0L && !TextUtils.isEmpty(storedId)) {
            fetchMsgId();
        }
    }

    /**
     * Only message 1 is handled, by calling doFlush. Because all flushes run on this one looper
     * thread, they never overlap.
     */
    private void initHandler() {
        this.handlerThread = new HandlerThread(XorCipher.decode(new byte[]{}, ""));
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    EventReporter.this.doFlush();
                }
            }
        };
    }

    private long getHighestId() {
        return this.highestId;
    }

    /**
     * Runs at most until one fetch succeeds. The query carries the stored timestamp, the stored id
     * and the current time. When the response's code field is 0, the nested id raises highestId
     * and marks the fetch done. A non-zero code or a null response is passed to ErrorReporter and
     * leaves msgIdFetched false, so the next doFlush tries again. Exceptions are printed and
     * swallowed.
     */
    private void fetchMsgId() {
        if (this.msgIdFetched) {
            return;
        }
        try {
            String url = buildMsgIdUrl(XorCipher.decode(new byte[]{}, "") + SessionStore.getStoredTimestamp()
                    + XorCipher.decode(new byte[]{}, "") + SessionStore.getStoredId()
                    + XorCipher.decode(new byte[]{}, "") + System.currentTimeMillis());
            String response = HttpClient.get(url);
            if (response != null) {
                JSONObject json = new JSONObject(response);
                long code = json.getLong(XorCipher.decode(new byte[]{}, ""));
                if (code == 0L) {
                    long msgId = json.getJSONObject(XorCipher.decode(new byte[]{}, ""))
                            .getLong(XorCipher.decode(new byte[]{}, ""));
                    updateHighestId(msgId);
                    this.msgIdFetched = true;
                    // doFlush returns right after calling fetchMsgId, so this post is what
                    // actually uploads any events that were waiting for the id.
                    requestFlush();
                    String logMessage = XorCipher.decode(new byte[]{}, "") + msgId;
                } else {
                    try {
                        ErrorReporter.report(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, "") + code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    ErrorReporter.report(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, "") + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelScheduledFlush() {
        try {
            com.appsflyer.b.d().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Removes any pending run before posting, so calling it again restarts the 60-second delay
     * rather than adding a second pending run, as long as both calls reach the same handler.
     */
    private void scheduleFlushTimer() {
        try {
            com.appsflyer.b.d().removeCallbacks(this.flushRunnable);
        } catch (Exception e) {
        }
        try {
            com.appsflyer.b.d().postDelayed(this.flushRunnable, 60000L);
        } catch (Exception e2) {
        }
    }

    /**
     * Sends only when there is a network connection, a non-empty stored id and a stored timestamp
     * above 0; otherwise it just logs a debug line. Until a message id has been fetched, a pass
     * fetches the id instead of sending, and the events stay queued.
     */
    private void doFlush() {
        if (DeviceUtil.isNetworkConnected(this.context) && !TextUtils.isEmpty(SessionStore.getStoredId()) && SessionStore.getStoredTimestamp() > 0L) {
            if (!this.msgIdFetched) {
                fetchMsgId();
                return;
            }
            synchronized (this.flushLock) {
                if (this.enabled) {
                    List<PendingEvent> batch;
                    // The queue is emptied into a local batch under its own lock, and the batch is
                    // sent outside that lock, so enqueue is not blocked during the network call.
                    synchronized (this.pendingEvents) {
                        if (this.pendingEvents.size() == 0) {
                            return;
                        }
                        batch = new LinkedList<>();
                        Iterator<PendingEvent> it = this.pendingEvents.iterator();
                        while (it.hasNext()) {
                            batch.add(it.next());
                            it.remove();
                        }
                    }
                    if (!batch.isEmpty()) {
                        // A separate list holding the same event objects, used to put the events
                        // back if sendEvents fails.
                        List<PendingEvent> backup = new LinkedList<>(batch);
                        if (!sendEvents(batch)) {
                            // put the unsent events back at the head of the queue
                            for (PendingEvent pendingEvent : backup) {
                                // sendEvents has already raised highestId past these ids. Clearing
                                // them to 0 makes the next attempt give each event a fresh id, and
                                // resetting retries lets each event again count as a first
                                // attempt.
                                pendingEvent.setId(0L);
                                pendingEvent.setRetries(0);
                            }
                            synchronized (this.pendingEvents) {
                                this.pendingEvents.addAll(0, backup);
                            }
                            batch.clear();
                        }
                    }
                    return;
                }
                XorCipher.decode(new byte[]{}, "");
            }
            return;
        }
        DebugLog.d(TAG, XorCipher.decode(new byte[]{}, ""));
    }

    @Override
    public void flush() {
        requestFlush();
    }

    /**
     * postMessage drops any earlier flush request that has not yet been handled, so a burst of
     * requests collapses into a single doFlush.
     */
    public void requestFlush() {
        postMessage(1);
    }

    @Override
    public void onPause() {
        requestFlush();
    }

    /**
     * Every event is queued at once. An upload is requested on every tenth enqueue since the last
     * automatic request, or straight away when flushNow is set, and either case resets the count.
     */
    @Override
    public void enqueue(String name, Payload payload, boolean flushNow) {
        this.enqueueCount++;
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new PendingEvent(name, payload));
        }
        DebugLog.d(TAG, XorCipher.decode(new byte[]{}, "") + name);
        if (this.enqueueCount >= 10 || flushNow) {
            this.enqueueCount = 0;
            requestFlush();
        }
    }

    /**
     * Clears retryCount and then requests a flush.
     */
    @Override
    public void resetCount() {
        this.retryCount = 0;
        requestFlush();
    }

    String buildMsgIdUrl(String query) {
        return buildUrlWithQuery(XorCipher.decode(new byte[]{}, ""), query);
    }

    /**
     * Removing and then re-sending keeps at most one message of this kind waiting. A doFlush that
     * is already running is not affected and finishes its pass.
     */
    public void postMessage(int what) {
        this.handler.removeMessages(what);
        this.handler.sendEmptyMessage(what);
    }

    /**
     * Builds one JSON request body for the whole list and posts it. Each event's retry count goes
     * up by one, events with id 0 get the next id after highestId, and lastId ends up as the id of
     * the last event in list order. Returns true only when the response parses and its code field
     * is 0. A JSON error while building the body, a null response, a non-zero code or a parse
     * failure all return false, and doFlush then re-queues the whole batch.
     */
    private boolean sendEvents(List<PendingEvent> list) {
        long storedTimestamp = SessionStore.getStoredTimestamp();
        String versionName = AppInfo.getVersionName(com.appsflyer.b.c());
        int versionCode = AppInfo.getVersionCode(com.appsflyer.b.c());
        int currentSeconds = AppUtil.currentTimeSeconds();
        JSONArray events = new JSONArray();
        JSONObject batch = new JSONObject();
        String url;
        String response;
        try {
            Iterator<PendingEvent> it = list.iterator();
            long nextId = getHighestId();
            long lastId = nextId;
            while (it.hasNext()) {
                PendingEvent pendingEvent = it.next();
                // Counts send attempts; handleResponse re-queues only events on their first
                // attempt, meaning retries equal to 1.
                pendingEvent.setRetries(pendingEvent.getRetries() + 1);
                // Events that come back with id 0 get a new number here, while an event that
                // already has a non-zero id keeps it.
                if (pendingEvent.getId() == 0L) {
                    nextId += 1L;
                    updateHighestId(nextId);
                    pendingEvent.setId(nextId);
                }
                lastId = pendingEvent.getId();
                JSONObject eventJson = new JSONObject();
                eventJson.put(XorCipher.decode(new byte[]{}, ""), pendingEvent.getId());
                eventJson.put(XorCipher.decode(new byte[]{}, ""), pendingEvent.getCreatedSeconds());
                eventJson.put(XorCipher.decode(new byte[]{}, ""), pendingEvent.getName());
                eventJson.put(XorCipher.decode(new byte[]{}, ""), pendingEvent.getPayload().toJson());
                events.put(eventJson);
            }
            batch.put(XorCipher.decode(new byte[]{}, ""), storedTimestamp);
            batch.put(XorCipher.decode(new byte[]{}, ""), SessionStore.getStoredId());
            batch.put(XorCipher.decode(new byte[]{}, ""), lastId);
            batch.put(XorCipher.decode(new byte[]{}, ""), currentSeconds);
            batch.put(XorCipher.decode(new byte[]{}, ""), versionName);
            batch.put(XorCipher.decode(new byte[]{}, ""), versionCode);
            // The event array is added as its JSON text, so the body carries it as a quoted string
            // value, not as a nested array.
            batch.put(XorCipher.decode(new byte[]{}, ""), events.toString());
            // keep the request sequence increasing and never behind the clock
            this.requestSeq += 1L;
            long now = System.currentTimeMillis();
            // For example, 1000 becomes 1001, but if the clock already reads 5000 the value jumps
            // to 5000.
            if (this.requestSeq < now) {
                this.requestSeq = now;
            }
            batch.put(XorCipher.decode(new byte[]{}, ""), this.requestSeq);
            String sendMessage = XorCipher.decode(new byte[]{}, "")
                    + lastId + XorCipher.decode(new byte[]{}, "") + this.requestSeq;
            String body = batch.toString();
            if (DebugLog.isEnabled()) {
                DebugLog.d(TAG, XorCipher.decode(new byte[]{}, "") + body);
            }
            // Passing an empty query adds nothing, so the base address's own query is kept
            // unchanged.
            url = buildReportUrl("");
            response = HttpClient.post(url, body);
            if (DebugLog.isEnabled()) {
                DebugLog.d(TAG, XorCipher.decode(new byte[]{}, "") + response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (response == null) {
            try {
                ErrorReporter.report(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, "") + url);
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        try {
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.getLong(XorCipher.decode(new byte[]{}, "")) != 0L) {
                return false;
            }
            // Reaching this point makes sendEvents return true even if handleResponse fails
            // partway, because handleResponse swallows its own exceptions.
            handleResponse(responseJson.getJSONObject(XorCipher.decode(new byte[]{}, "")), list);
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the data object of a successful reply: a message id, a required string field whose
     * value is not used, and a results array. For each result whose status field is -1, sent
     * events with a matching id that were on their first attempt get their id and retries cleared
     * and go back to the head of the queue. Matching events on later attempts are not re-queued.
     * highestId is raised to the reply's message id before re-queuing, and any exception stops
     * processing without re-sending the batch.
     */
    private void handleResponse(JSONObject data, List<PendingEvent> list) {
        try {
            long msgId = data.getLong(XorCipher.decode(new byte[]{}, ""));
            data.getString(XorCipher.decode(new byte[]{}, ""));
            JSONArray results = data.getJSONArray(XorCipher.decode(new byte[]{}, ""));
            List<PendingEvent> retryEvents = new LinkedList<>();
            if (results != null && results.length() > 0 && list != null && list.size() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    long id = result.getLong(XorCipher.decode(new byte[]{}, ""));
                    if (result.getInt(XorCipher.decode(new byte[]{}, "")) == -1) {
                        String failedMessage = XorCipher.decode(new byte[]{}, "") + id;
                        for (PendingEvent pendingEvent : list) {
                            if (pendingEvent.getId() == id) {
                                String retryMessage = XorCipher.decode(new byte[]{}, "") + id + XorCipher.decode(new byte[]{}, "") + pendingEvent.getRetries();
                                if (pendingEvent.getRetries() == 1) {
                                    pendingEvent.setId(0L);
                                    pendingEvent.setRetries(0);
                                    retryEvents.add(pendingEvent);
                                }
                            }
                        }
                    }
                }
            }
            updateHighestId(msgId);
            if (!retryEvents.isEmpty()) {
                synchronized (this.pendingEvents) {
                    this.pendingEvents.addAll(0, retryEvents);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes events with a non-zero id that is not above maxId. With maxId 42, ids 40 to 42 are
     * removed, while events with id 0 or id 43 stay.
     */
    private void removeAcknowledged(List<PendingEvent> list, int maxId) {
        Iterator<PendingEvent> it = list.iterator();
        while (it.hasNext()) {
            PendingEvent pendingEvent = it.next();
            if (pendingEvent.getId() == 0L || maxId < pendingEvent.getId()) {
                continue;
            }
            String removedMessage = XorCipher.decode(new byte[]{}, "") + pendingEvent.getId();
            it.remove();
        }
    }

    /**
     * Applies the list version to each value in the map and removes entries whose list ends up
     * empty; a null map is ignored.
     */
    private void removeAcknowledged(Map<Long, List<PendingEvent>> map, int maxId) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<Long, List<PendingEvent>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            List<PendingEvent> list = it.next().getValue();
            removeAcknowledged(list, maxId);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Rebuilds a URL from a stored base address: scheme, a separator, host, the base path, then
     * suffix, then the query. extraQuery is joined to the base query with a separator, unless the
     * base query is empty or equals a fixed value, in which case extraQuery replaces it. Any
     * exception leaves the result as an empty string.
     */
    String buildUrlWithQuery(String suffix, String extraQuery) {
        String result = "";
        try {
            String baseUrl = AppUtil.loadString(com.appsflyer.b.c(), XorCipher.decode(new byte[]{}, ""), "");
            if (DebugLog.isEnabled()) {
                String baseMessage = XorCipher.decode(new byte[]{}, "") + baseUrl;
            }
            Uri parse = Uri.parse(baseUrl);
            String scheme = parse.getScheme();
            String host = parse.getHost();
            String path = parse.getPath();
            String query = parse.getQuery();
            if (!TextUtils.isEmpty(extraQuery)) {
                if (!TextUtils.isEmpty(query) && !TextUtils.equals(query, XorCipher.decode(new byte[]{}, ""))) {
                    query = query + XorCipher.decode(new byte[]{}, "") + extraQuery;
                } else {
                    query = extraQuery;
                }
            }
            if (DebugLog.isEnabled()) {
                String partsMessage = XorCipher.decode(new byte[]{}, "") + scheme
                        + XorCipher.decode(new byte[]{}, "") + host
                        + XorCipher.decode(new byte[]{}, "") + path
                        + XorCipher.decode(new byte[]{}, "") + query;
            }
            // Only one trailing slash is removed. For example, "/v1/" becomes "/v1", while "/v1//"
            // keeps one slash.
            String trimmedPath = !TextUtils.isEmpty(path) && path.length() > 0 && path.charAt(path.length() - 1) == '/'
                    ? path.substring(0, path.length() - 1) : path;
            // When the final query is empty, neither the query nor its separator is appended.
            result = new StringBuilder().append(scheme).append(XorCipher.decode(new byte[]{}, "")).append(host)
                    .append(trimmedPath).append(suffix)
                    .append(TextUtils.isEmpty(query) ? "" : XorCipher.decode(new byte[]{}, "") + query).toString();
            if (DebugLog.isEnabled()) {
                String resultMessage = XorCipher.decode(new byte[]{}, "") + suffix
                        + XorCipher.decode(new byte[]{}, "") + result;
            }
        } catch (Exception e) {
        }
        return result;
    }

    String buildReportUrl(String query) {
        return buildUrlWithQuery(XorCipher.decode(new byte[]{}, ""), query);
    }

    /**
     * Only ever raises highestId; a smaller or equal id is ignored, so receiving 40 and then 35
     * leaves it at 40.
     */
    private void updateHighestId(long id) {
        if (this.highestId < id) {
            this.highestId = id;
        } else {
            XorCipher.decode(new byte[]{}, "");
        }
    }

    /**
     * Disabling only stops doFlush from sending. Enabling requests a flush for anything that was
     * queued while sending was disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            requestFlush();
        }
    }

    /**
     * Restarts the 60-second timer.
     */
    @Override
    public void scheduleFlush() {
        scheduleFlushTimer();
    }

    @Override
    public void onResume() {
    }
}
