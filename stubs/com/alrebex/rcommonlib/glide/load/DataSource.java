// Stand-in for the repackaged image library's DataSource (Glide 4): where a loaded image came from.
package com.alrebex.rcommonlib.glide.load;

/**
 * Only two of Glide's five sources.
 */
public enum DataSource {
    REMOTE,
    DATA_DISK_CACHE
}
