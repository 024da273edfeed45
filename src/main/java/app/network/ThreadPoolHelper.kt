/*
 * execute hands work to a cached pool, which creates threads as needed and reuses idle ones; post
 * queues work on the main looper.
 */
package app.network

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** The ad SDK's worker pool, and its way back to the main thread. */
object ThreadPoolHelper {
    private val pool = Executors.newCachedThreadPool()
    /**
     * Built on the first post and reused after that.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the task on a pool thread. */
    fun execute(task: () -> Unit) {
        pool.execute(task)
    }

    /** Queues the task on the main thread. */
    fun post(task: () -> Unit) {
        mainHandler.post(task)
    }
}
