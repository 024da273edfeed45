// Replacement for the repackaged media library's parsable byte array: reads big-endian values
// from a byte array, moving forward as it goes.
package com.alrebex.playercommon.exoplayer2.util;

/**
 * Reads only from offset 0 onward, with no way to seek.
 */
public final class r_2 {
    private final byte[] data;
    private int position;

    public r_2(byte[] data) {
        this.data = data;
    }

    /** Reads the next two bytes as an unsigned big-endian short. */
    public int D() {
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
