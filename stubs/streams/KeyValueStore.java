// Stand-in for Okio's ByteString under the renamed name the app uses (streams.KeyValueStore): an
// immutable run of bytes, the binary message type of the socket. Hands on to okio.ByteString.
package streams;

import okio.ByteString;

public final class KeyValueStore {
    private final ByteString bytes;

    private KeyValueStore(ByteString bytes) {
        this.bytes = bytes;
    }

    public static KeyValueStore wrap(byte[] data) {
        return new KeyValueStore(ByteString.of(data));
    }

    public static KeyValueStore of(ByteString bytes) {
        return new KeyValueStore(bytes);
    }

    public ByteString unwrap() {
        return bytes;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
