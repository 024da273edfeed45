package retry;

import app.loader.Connection;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.appsflyer.b;
import com.appsflyer.DebugLog;

import network.Response;
import app.util2.AppUtils;
import util.codec.XorCipher;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestManager {
    private static final long TIMEOUT_MS = 5 * 60 * 1000L;
    private static final int MAX_ENTRIES = 10;
    private static String TAG = "";

    static {
        TAG = XorCipher.xorDecode(new byte[]{}, "");
    }

    private RequestListener callback;
    private RequestQueue current;
    private long lastStart = 0;
    private boolean firstRun = true;

    private final Map<String, List<RequestCounter>> cache = new ArrayMap<>();
    private static RequestManager instance;

    String[] keys;

    public interface RequestListener {
        void onSuccess(Connection task, Response response);
        void onFailure();
    }

    protected RequestManager() {
        lastStart = System.currentTimeMillis();

        loadCache();
    }

    public static RequestManager getInstance() {
        if (null == instance) {
            instance = new RequestManager();
        }

        return instance;
    }

    private void loadCache() {
        // 读取 cache 内容并加载
        String cont = AppUtils.readString(b.c(), XorCipher.xorDecode(new byte[]{}, ""), "");

        if (TextUtils.isEmpty(cont)) return;

        try {

            JSONObject jsonObject = new JSONObject(cont);

            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<RequestCounter> list = new LinkedList<>();
                cache.put(key, list);

                JSONArray inner = jsonObject.optJSONArray(key);

                if (null != inner) {
                    for (int i = 0; i < inner.length(); ++i) {
                        RequestCounter counter = new RequestCounter();
                        counter.count = inner.optInt(i, 0);
                        list.add(counter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取此key的请求计数
     */
    public int getCount(String key) {
        if (!cache.containsKey(key)) return 0;

        List<RequestCounter> container = cache.get(key);
        if (null == container) return 0;

        // 计算总和
        int count = 0;
        for (RequestCounter counter : container) {
            if (null == counter) continue;
            count += counter.count;
        }

        return count;
    }

    /**
     * 保存计数信息
     */
    public void saveCache() {
        try {
            JSONObject object = new JSONObject();
            Set<Map.Entry<String, List<RequestCounter>>> set = cache.entrySet();
            for (Map.Entry<String, List<RequestCounter>> entry : set) {
                String key = entry.getKey();
                JSONArray container = new JSONArray();

                for (RequestCounter counter : entry.getValue()) {
                    container.put(counter.count);
                }

                object.put(key, container);
            }

            AppUtils.writeEncryptedString(b.c(), XorCipher.xorDecode(new byte[]{}, ""), object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始执行请求
     * @param keys 待请求的key
     */
    public void start(String[] keys, RequestListener listener) {
        callback = listener;
        this.keys = keys;

        if (firstRun) {
            // 通常是第一次请求
            firstRun = false;
            current = new ParallelRequestQueue(this);
        } else {
            if ((System.currentTimeMillis() - lastStart) > TIMEOUT_MS) {
                // 重置时间， 并同时发起所有请求
                lastStart = System.currentTimeMillis();

                current = new ParallelRequestQueue(this);
            } else {
                // 使用依次延迟请求
                current = new DelayedRequestQueue(this);
            }
        }

        // 开始执行排序和请求
        current.sortRequests();
    }

    /**
     * 创建计数
     */
    RequestCounter addCounter(String key) {
        RequestCounter counter = new RequestCounter();
        List<RequestCounter> counters;

        if (!cache.containsKey(key)) {
            counters = new LinkedList<>();
            cache.put(key, counters);
        } else {
            counters = cache.get(key);
        }

        counters.add(counter);

        // 超过10条开始移除首条
        if (counters.size() > MAX_ENTRIES) {
            counters.remove(0);
        }

        return counter;
    }

    public void onRequestSuccess(RequestQueue queue, Connection task, Response response) {
        // 继续检查是否与当前队列一致
        if (current != queue) {
            task.close();
            return;
        }

        DebugLog.i(TAG, queue.getTag() + XorCipher.xorDecode(new byte[]{}, "") + queue.activeRequest.key);

        if (null != callback) {
            callback.onSuccess(task, response);
        }
    }

    public void onRequestFailed(RequestQueue queue) {
        // 继续检查是否与当前队列一致
        if (current != queue) return;

        if (null != callback) {
            callback.onFailure();
        }
    }

    public void reset() {
    }

    public static class RequestCounter {
        public int count;

        /**
         * 设置新的计次
         */
        public void setCount(int value) {
            count = value;
        }
    }
}
