// Stand-in for Okio's Sink under the renamed name the app uses (streams.ByteOutput).
package streams;

import okio.Sink;

public interface ByteOutput extends Sink {
}
