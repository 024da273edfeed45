// Replacement for the renamed HTTP client's response type: hands on to OkHttp's Response.
package gh;

import okhttp3.Response;

public final class q_2 {
    private final Response response;

    public q_2(Response response) {
        this.response = response;
    }

    /** The protocol the response came over; null for one that v_2 does not name. */
    public v_2 z() {
        for (v_2 protocol : v_2.values()) {
            if (protocol.protocol == response.protocol()) {
                return protocol;
            }
        }
        return null;
    }

    /** The status code. */
    public int C() {
        return response.code();
    }

    /** The reason phrase. */
    public String S() {
        return response.message();
    }
}
