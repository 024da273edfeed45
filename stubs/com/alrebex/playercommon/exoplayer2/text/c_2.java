// Replacement for the repackaged media library's simple subtitle decoder base: a named decoder
// whose subclass turns one input buffer into a subtitle (the subclass's own subtitle type).
package com.alrebex.playercommon.exoplayer2.text;

/**
 * Lacks ExoPlayer's decode thread and buffer queues.
 */
public abstract class c_2 {
    protected final String name;

    protected c_2(String name) {
        this.name = name;
    }

    /** Decodes the first {@code length} bytes of {@code data}; {@code reset} drops earlier state first. */
    protected abstract Object a(byte[] data, int length, boolean reset);
}
