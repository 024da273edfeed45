/*
 * Static entry point for HTTP requests: init builds a LiveBackend from the config's context,
 * optionally enables logging under a fixed tag, and hands it to HttpClient once. Each send method
 * checks the shared initialized flag, builds an HttpRequest and sends it with code 0 and the
 * caller's callback; post goes through RequestDispatcher.INSTANCE, the others through
 * HttpClient.getInstance().
 */
package solnelin;

import client.HttpClient;
import client.LiveBackend;
import client.LogConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import callback.ResponseCallback;
import http.HttpMethod;
import org.json.JSONObject;
import request.HttpRequest;
import request.RequestDispatcher;

/**
 * 提供给外部使用的HttpClient的封装门面，隐藏实现细节
 */
public class HttpHelper {
    private final static String logTag = "SolneLinHelper";

    /**
     * Written only inside synchronized init and read without a lock by the send methods; volatile
     * makes the write visible to them.
     */
    private volatile static Boolean initialized = false;

    /**
     * 初始化rhttp
     *
     * @param config 网络请求的配置信息
     */
    public static synchronized void init(HttpConfig config) {
        // Calls after the first successful one do nothing, so a later config's context or debug
        // setting is ignored.
        if (!initialized) {
            LiveBackend backend = LiveBackend.create(config.getContext()).build();
            if (config.isDebug()) {
                LogConfig.setDebug(true);
                LogConfig.setTag(logTag);
            }
            HttpClient.init(backend);
            // Set last, so if building the backend or HttpClient.init throws, the flag stays false
            // and init can be retried.
            initialized = true;
        }
    }

    /**
     * 以POST的方式发送请求
     *
     * @param addr     请求的url
     * @param params   请求的参数
     * @param callback 回调接口
     */
    public static void post(String addr, Map<String, Object> params, ResponseCallback<String> callback) {
        // Calling before init throws NullPointerException instead of sending.
        if (!initialized) {
            throw new NullPointerException("Please init SolneLinHelper first");
        }
        HttpRequest request = new HttpRequest(addr, HttpMethod.POST);
        request.setParams(params);
        RequestDispatcher.INSTANCE.send(0, request, callback);

    }

    /**
     * 以POST的方式发送请求，参数是json格式
     *
     * @param addr     请求的url
     * @param json     json格式的请求参数
     * @param callback 回调函数
     */
    public static void postJson(String addr, String json, ResponseCallback<String> callback) {
        if (!initialized) {
            throw new NullPointerException("Please init SolneLinHelper first");
        }
        HttpRequest request = new HttpRequest(addr, HttpMethod.POST);
        // Any exception here, from parsing or sending, is reported through callback.onFailure with
        // code 0 rather than thrown.
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            Map<String, Object> params = new HashMap<>();
            // Copies only top-level keys; for {"a":1,"b":{"c":2}} the map gets a→1 and b→a
            // JSONObject.
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.get(key));
            }
            request.setParams(params);
            HttpClient.getInstance().send(0, request, callback);
        } catch (Exception e) {
            callback.onFailure(0, "get an exception during request: " +
                    e.getMessage());
        }
    }

    /**
     * 以GET的方式发送请求
     *
     * @param addr     请求的url
     * @param params   请求的参数
     * @param callback 回调接口
     */
    public static void get(String addr, Map<String, Object> params, ResponseCallback<String> callback) {
        if (!initialized) {
            throw new NullPointerException("Please init SolneLinHelper first");
        }
        HttpRequest request = new HttpRequest(addr, HttpMethod.GET);
        // A null map skips setParams, whereas post passes params through unchecked.
        if (params != null) {
            request.setParams(params);
        }
        HttpClient.getInstance().send(0, request, callback);
    }


}
