// Replacement for the renamed HTTP client's protocol enum: the HTTP/1 versions of OkHttp's
// Protocol.
package gh;

import okhttp3.Protocol;

public enum v_2 {
    b(Protocol.HTTP_1_0),
    c(Protocol.HTTP_1_1);

    final Protocol protocol;

    v_2(Protocol protocol) {
        this.protocol = protocol;
    }
}
