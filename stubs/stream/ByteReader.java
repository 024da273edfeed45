// Replacement for the renamed byte-stream library's buffered source: hands on to Okio's
// BufferedSource.
package stream;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

public final class ByteReader implements Closeable {
    private final BufferedSource source;

    ByteReader(BufferedSource source) {
        this.source = source;
    }

    /** A big-endian int. */
    public int readInt() throws IOException {
        return source.readInt();
    }

    public void readFully(byte[] sink) throws IOException {
        source.readFully(sink);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
