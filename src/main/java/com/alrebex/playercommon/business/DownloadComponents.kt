/*
 * Builds and holds, one of each per process, the storage root, the cache, the data source
 * factories and the DownloadManager used for offline downloads. Each getter creates its object on
 * first use and then returns the stored one, so the Context passed on later calls is ignored. The
 * cache is shared: the data source factory and the DownloadManager are built on it, and isCached
 * reads its keys. initDownloadManager pairs the manager with the DownloadTracker registered on it.
 */
package com.alrebex.playercommon.business

import android.content.Context
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.i_2
import com.alrebex.playercommon.exoplayer2.upstream.p_2
import com.alrebex.playercommon.exoplayer2.upstream.cache.Cache
import com.alrebex.playercommon.exoplayer2.upstream.cache.c_2
import com.alrebex.playercommon.exoplayer2.upstream.cache.n_2
import com.alrebex.playercommon.exoplayer2.util.d0_2
import java.io.File

internal object DownloadComponents {

    /**
     * 50 * 1024 * 1024 is 52,428,800 bytes, passed to n_2 when the cache is built.
     */
    private const val CACHE_SIZE_BYTES: Long = 50 * 1024 * 1024 // 50MB

    private const val ROOT_DIR_NAME: String = "nolvexa_exo"
    private const val CACHE_DIR_NAME: String = "cache"
    private const val ACTIONS_DIR_NAME: String = "actions"

    private var rootDir: File? = null

    /**
     * Prefers the app's external files directory and falls back to a folder of the same name under
     * filesDir when getExternalFilesDir returns null; the chosen directory is kept for the
     * process.
     */
    private fun getRootDir(context: Context): File {
        if (rootDir == null) {
            rootDir = context.getExternalFilesDir(ROOT_DIR_NAME)
            if (rootDir == null) {
                rootDir = File(context.filesDir, ROOT_DIR_NAME)
            }
        }
        return rootDir!!
    }

    private var cache: Cache? = null

    private fun getCache(context: Context): Cache {
        if (cache == null) {
            cache = com.alrebex.playercommon.exoplayer2.upstream.cache.p_2(
                File(getRootDir(context), CACHE_DIR_NAME),
                n_2(CACHE_SIZE_BYTES)
            )
        }
        return cache!!
    }

    private var httpDataSourceFactory: p_2? = null

    private fun getHttpDataSourceFactory(context: Context): p_2 {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = p_2(d0_2.c(context, "Nolvexa"))
        }
        return httpDataSourceFactory!!
    }

    private var dataSourceFactory: c_2? = null

    fun getDataSourceFactory(context: Context): c_2 {
        if (dataSourceFactory == null) {
            dataSourceFactory = c_2(
                getCache(context),
                com.alrebex.playercommon.exoplayer2.upstream.n_2(context, null, getHttpDataSourceFactory(context))
            )
        }
        return dataSourceFactory!!
    }

    private var downloadManager: DownloadManager? = null
    private var downloadTracker: DownloadTracker? = null

    fun getDownloadManager(context: Context): DownloadManager {
        initDownloadManager(context)
        return downloadManager!!
    }

    fun getDownloadTracker(context: Context): DownloadTracker {
        initDownloadManager(context)
        return downloadTracker!!
    }

    private fun initDownloadManager(context: Context) {
        if (downloadManager == null) {
            // The tracker is assigned before the manager and registered on it right after, so once
            // downloadManager is non-null the tracker is set too, which getDownloadTracker relies
            // on.
            downloadTracker =
                DownloadTracker()
            downloadManager = createDownloadManager(context)
            downloadManager!!.a(downloadTracker!!)
        }
    }

    private fun createDownloadManager(context: Context): DownloadManager {
        val downloadDirectory = File(getRootDir(context), ACTIONS_DIR_NAME)
        val downloadIndex = i_2.i
        return DownloadManager(
            getCache(context),
            getDataSourceFactory(context),
            downloadDirectory,
            downloadIndex
        )
    }

    /**
     * True only when the url string exactly matches a key in the cache.
     */
    fun isCached(context: Context, url: String) = getCache(context).keys.contains(url)

}
