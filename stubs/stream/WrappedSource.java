// Replacement for the renamed byte-stream library's gzip source: hands on to Okio's GzipSource.
package stream;

import java.io.IOException;

import okio.Buffer;
import okio.GzipSource;
import okio.Source;
import okio.Timeout;

public final class WrappedSource implements Source {
    private final GzipSource gzip;

    public WrappedSource(Source source) {
        this.gzip = new GzipSource(source);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return gzip.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return gzip.timeout();
    }

    @Override
    public void close() throws IOException {
        gzip.close();
    }
}
