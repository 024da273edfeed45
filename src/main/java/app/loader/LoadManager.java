/*
 * Single shared coordinator that picks a dispatch strategy on each start call, keeps a per-URL
 * history of integer counts persisted as JSON, and forwards results to the latest Listener.
 * Dispatch.prepare reads getCount and calls addRecord. The dispatch then rewrites a record, calls
 * saveHistory and finally calls deliverSuccess or deliverFailure. Each start call replaces the
 * current dispatch, and results from an earlier one are dropped.
 */
package app.loader;

import androidx.collection.ArrayMap;

import com.appsflyer.DebugLog;

import network.Response;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec.XorCipher;
import app.util2.AppUtils;

public class LoadManager {
    /**
     * Upper bound on records kept per URL; addRecord drops the oldest past it.
     */
    private static final int maxHistory = 10;
    // 5分钟
    private static final long windowMillis = 300000L;
    private static String logTag = "";

    static {
        logTag = XorCipher.xorDecode(new byte[]{}, "");
    }

    private static LoadManager instance;
    String[] urls;
    private Listener listener;
    private Dispatch dispatch;
    private long lastStart = 0;
    private boolean firstRun = true;
    /**
     * Maps each URL to its records, oldest first; the sum of their counts is the URL's priority.
     */
    private final Map<String, List<Record>> history = new ArrayMap<>();

    protected LoadManager() {
        lastStart = System.currentTimeMillis();
        loadHistory();
    }

    public static LoadManager getInstance() {
        if (instance == null) {
            instance = new LoadManager();
        }
        return instance;
    }

    private void loadHistory() {
        // The stored value is a JSON object that maps each URL to an array of integer counts.
        String stored = AppUtils.readString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), "");
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<Record> recordList = new LinkedList<>();
                history.put(key, recordList);
                JSONArray jsonArray = json.optJSONArray(key);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        Record r = new Record();
                        r.count = jsonArray.optInt(i, 0);
                        recordList.add(r);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed stored value leaves the history empty; the opt calls above don't throw,
            // so a non-array entry gives an empty list and a non-number count reads as 0.
            e.printStackTrace();
        }
    }

    public int getCount(String s) {
        if (!history.containsKey(s)) {
            return 0;
        }
        List<Record> recordList = history.get(s);
        if (recordList == null) {
            return 0;
        }
        int sum = 0;
        for (Record r : recordList) {
            if (r == null) {
                continue;
            }
            sum += r.count;
        }
        return sum;
    }

    public void saveHistory() {
        try {
            JSONObject output = new JSONObject();
            for (Map.Entry<String, List<Record>> entry : history.entrySet()) {
                String url = entry.getKey();
                JSONArray as = new JSONArray();
                for (Record r : entry.getValue()) {
                    as.put(r.count);
                }
                output.put(url, as);
            }
            AppUtils.writeEncryptedString(com.appsflyer.b.c(), XorCipher.xorDecode(new byte[]{}, ""), output.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void start(String[] urls, Listener listener) {
        this.listener = listener;
        this.urls = urls;
        // The first start always races in parallel. Later starts within five minutes of lastStart
        // use the staggered DelayedDispatch, and a start after that goes parallel again and
        // restarts the window; starts at 0 s, 120 s and 400 s choose parallel, delayed and
        // parallel.
        if (firstRun) {
            firstRun = false;
            dispatch = new ParallelDispatch(this);
        } else if (System.currentTimeMillis() - lastStart > windowMillis) {
            dispatch = new ParallelDispatch(this);
            lastStart = System.currentTimeMillis();
        } else {
            dispatch = new DelayedDispatch(this);
        }
        dispatch.prepare();
    }

    Record addRecord(String url) {
        Record r = new Record();
        List<Record> recordList;
        if (!history.containsKey(url)) {
            recordList = new LinkedList<>();
            history.put(url, recordList);
        } else {
            recordList = history.get(url);
        }
        recordList.add(r);
        // An eleventh record pushes out the oldest, so priority reflects only the last ten runs
        // that included this URL.
        if (recordList.size() > maxHistory) {
            recordList.remove(0);
        }
        return r;
    }

    public void deliverSuccess(Dispatch dispatch, Connection connection, Response response) {
        // Replacing the dispatch in start makes the old one stale; its winning connection is
        // closed instead of delivered.
        if (this.dispatch != dispatch) {
            // 过时的任务结果 丢弃
            connection.close();
            return;
        }
        // Logs the dispatch tag and the winner's URL, which the dispatch set as current before
        // calling here.
        DebugLog.i(logTag, dispatch.getTag() + XorCipher.xorDecode(new byte[]{}, "") + dispatch.current.url);
        if (listener != null) {
            listener.onSuccess(connection, response);
        }
    }

    public void deliverFailure(Dispatch dispatch) {
        if (this.dispatch != dispatch) {
            // 过时的任务结果 丢弃
            return;
        }
        if (listener != null) {
            listener.onFailure();
        }
    }

    public void reset() {
    }


    public static class Record {
        public int count;

        public void setCount(int c) {
            count = c;
        }
    }

    public interface Listener {
        void onSuccess(Connection connection, Response response);

        void onFailure();
    }
}
