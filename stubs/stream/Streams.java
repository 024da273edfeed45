// Replacement for the renamed byte-stream library's entry points: hands on to Okio.
package stream;

import java.io.InputStream;

import okio.Okio;
import okio.Source;

public final class Streams {
    private Streams() {
    }

    public static Source source(InputStream in) {
        return Okio.source(in);
    }

    public static ByteReader buffer(Source source) {
        return new ByteReader(Okio.buffer(source));
    }
}
