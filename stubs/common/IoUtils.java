// Replacement for the renamed HTTP client's I/O utilities: its default charset and quiet close,
// handed on from OkHttp.
package common;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.internal.Util;

public final class IoUtils {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
