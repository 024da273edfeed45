/*
 * Builds and reads the four-byte-header packages that carry every message. packFrame puts the
 * header in front of a body, and unpackFrame splits a package back into its type and body. The two
 * UTF-8 helpers convert text for PacketCodec's route names. Everything here is static and holds no
 * state.
 */
package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Pomelo packages: one type byte (1 handshake, 2 handshake ack, 3 heartbeat, 4 data, 5 kick),
 * the body length in three big-endian bytes, then the body.
 */
public final class FrameCodec {
    private static final int HEADER = 4;

    private FrameCodec() {
    }

    /**
     * A null body counts as empty and gives a bare four-byte header. Example: a 300-byte body
     * gives the length bytes 0x00 0x01 0x2C, since 300 = 1*256 + 44.
     */
    public static byte[] packFrame(int type, byte[] body) {
        int length = body == null ? 0 : body.length;
        byte[] frame = new byte[HEADER + length];
        frame[0] = (byte) type;
        frame[1] = (byte) (length >> 16);
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        if (length > 0) {
            System.arraycopy(body, 0, frame, HEADER, length);
        }
        return frame;
    }

    public static Frame unpackFrame(byte[] bytes) {
        // Requires at least the four header bytes. The body is copied out, so the returned Frame
        // does not share the input array.
        int length = (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
        return new Frame(bytes[0], Arrays.copyOfRange(bytes, HEADER, HEADER + length));
    }

    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] encodeUtf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static final class Frame {
        private final int type;
        private final byte[] payload;

        Frame(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        public int getType() {
            return type;
        }

        public byte[] getPayload() {
            return payload;
        }
    }
}
