// Stand-in for the repackaged media player's Cache (ExoPlayer): whole files stored under a key
// (the media URL).
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * Holds whole files per key, unlike ExoPlayer's Cache of byte-range spans.
 */
public interface Cache {

    /** The keys whose file is complete. */
    Set<String> getKeys();

    /** A new empty file to write the content of key into; commitFile makes it the entry. */
    File startFile(String key) throws IOException;

    void commitFile(String key, File file) throws IOException;

    /** The complete file of key, or null. */
    File getFile(String key);
}
