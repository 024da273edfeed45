// Replacement for the renamed HTTP client's request type: hands on to OkHttp's Request.
package gh;

import okhttp3.Request;

public final class m_2 {
    private final Request request;

    public m_2(Request request) {
        this.request = request;
    }

    /** The request method, e.g. "GET". */
    public String f() {
        return request.method();
    }

    /** The request URL. */
    public t_2 c() {
        return new t_2(request.url());
    }

    /** Whether the request goes over TLS. */
    public boolean e() {
        return request.isHttps();
    }
}
