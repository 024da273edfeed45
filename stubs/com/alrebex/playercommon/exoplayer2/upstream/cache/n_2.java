// Stand-in for the repackaged media player's LeastRecentlyUsedCacheEvictor (ExoPlayer, obfuscated
// as n_2): keeps the cache under a byte budget by dropping the least recently used files.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class n_2 {

    private final long maxBytes;

    public n_2(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Deletes the oldest of dataFiles until their total fits; returns the files deleted. */
    File[] evict(File[] dataFiles) {
        // Picks files by modification time and deletes nothing; ExoPlayer's evictor removes spans
        // from the cache itself.
        File[] sorted = dataFiles.clone();
        Arrays.sort(sorted, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : sorted) {
            total += file.length();
        }
        int dropped = 0;
        while (total > maxBytes && dropped < sorted.length) {
            total -= sorted[dropped].length();
            dropped++;
        }
        return Arrays.copyOf(sorted, dropped);
    }
}
