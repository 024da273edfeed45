// Stand-in for Okio's Source under the renamed name the app uses (streams.ByteInput).
package streams;

import okio.Source;

public interface ByteInput extends Source {
}
