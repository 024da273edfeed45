/*
 * Process-wide holder of a LiveBackend. init must run before getInstance, which returns null until
 * then.
 */
package client;

import callback.ResponseCallback;
import request.HttpRequest;
import request.RequestDispatcher;

/** Holds the backend that init gives; send hands the request on to request.RequestDispatcher. */
public final class HttpClient {
    private static volatile HttpClient instance;
    private final LiveBackend backend;

    private HttpClient(LiveBackend backend) {
        this.backend = backend;
    }

    /**
     * Each call replaces the instance; volatile makes the new one visible to other threads.
     */
    public static void init(LiveBackend backend) {
        instance = new HttpClient(backend);
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public LiveBackend getBackend() {
        return backend;
    }

    /**
     * Goes straight to RequestDispatcher.INSTANCE; the held backend is only handed out through
     * getBackend.
     */
    public void send(int requestId, HttpRequest request, ResponseCallback<String> callback) {
        RequestDispatcher.INSTANCE.send(requestId, request, callback);
    }
}
