// Stand-in for the repackaged image library's DiskCacheStrategy (Glide 4): c keeps the fetched data
// on disk (DATA).
package com.alrebex.rcommonlib.glide.load.engine;

public final class DiskCacheStrategy {

    /**
     * Only this one strategy exists here; Glide defines five.
     */
    public static final DiskCacheStrategy c = new DiskCacheStrategy(true);

    public final boolean cachesData;

    private DiskCacheStrategy(boolean cachesData) {
        this.cachesData = cachesData;
    }
}
