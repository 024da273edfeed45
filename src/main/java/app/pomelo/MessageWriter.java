/*
 * Appends protobuf wire-format values to one growing in-memory buffer. Callers write tags and
 * values in order, then take the bytes with toByteArray, which copies what has been written so
 * far.
 */
package app.pomelo;

import java.io.ByteArrayOutputStream;

/**
 * Protobuf wire writer: base-128 varints, zigzag varints, little-endian doubles and floats.
 */
class MessageWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    void writeVarint(int value) {
        // Treats value as unsigned 32-bit, so negatives take five bytes: 300 gives AC 02, and -1
        // gives FF FF FF FF 0F.
        long rest = value & 0xffffffffL;
        while (rest >= 0x80) {
            out.write((int) (rest & 0x7f | 0x80));
            rest >>>= 7;
        }
        out.write((int) rest);
    }

    /**
     * Takes a key already combined from field number and wire type; nothing is shifted here.
     */
    void writeTag(int tag) {
        writeVarint(tag);
    }

    void writeSInt32(int value) {
        // Zigzag encoding keeps small negatives short: 0, -1, 1 and -2 become 0, 1, 2 and 3.
        writeVarint(value << 1 ^ value >> 31);
    }

    void writeDouble(double value) {
        writeLittleEndian(Double.doubleToLongBits(value), 8);
    }

    void writeFloat(float value) {
        writeLittleEndian(Float.floatToIntBits(value), 4);
    }

    void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }

    /**
     * Writes the low byte first: the double 1.0, with bits 3FF0000000000000, is written as 00 00
     * 00 00 00 00 F0 3F.
     */
    private void writeLittleEndian(long bits, int count) {
        for (int i = 0; i < count; i++) {
            out.write((int) (bits >>> 8 * i & 0xff));
        }
    }
}
