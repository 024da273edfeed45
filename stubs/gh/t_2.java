// Replacement for the renamed HTTP client's URL type: hands on to OkHttp's HttpUrl.
package gh;

import okhttp3.HttpUrl;

public final class t_2 {
    private final HttpUrl url;

    public t_2(HttpUrl url) {
        this.url = url;
    }

    /** The encoded path, e.g. "/a/b". */
    public String d() {
        return url.encodedPath();
    }

    /** The encoded query, or null when the URL has none. */
    public String f() {
        return url.encodedQuery();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
