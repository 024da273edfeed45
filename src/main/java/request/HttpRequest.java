/*
 * Holds a URL and a method, fixed at construction, and a params map that starts as the immutable
 * empty map. RequestDispatcher turns this into an OkHttp request.
 */
package request;

import java.util.Collections;
import java.util.Map;

import http.HttpMethod;

/** One request: a URL, its method and its params (query params for GET, a form body for POST). */
public class HttpRequest {
    private final String url;
    private final HttpMethod method;
    private Map<String, Object> params = Collections.emptyMap();

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The map is stored as given, not copied, so later changes made by the caller show up in what
     * is sent.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
