/*
 * Starts downloads of a video by Uri and reports through a callback once a given percent is
 * reached, the task completes or fails, or 20 seconds pass. startDownload stores a PendingDownload
 * in downloads, whose helper leads to submitDownload, and starts a PercentPollTimer on the main
 * thread. Task states arriving through a(manager, taskState) record the task id the timer polls
 * and end the entry on state 2 or 4. Only the path that removes an entry from downloads invokes
 * its callback, so each entry reports at most once.
 */
package com.alrebex.playercommon.business

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.DownloadService
import com.alrebex.playercommon.exoplayer2.offline.c_2
import com.alrebex.playercommon.exoplayer2.offline.j_2
import com.alrebex.playercommon.exoplayer2.util.d0_2
import java.io.IOException
import logging.SdkLogger

internal class DownloadTracker: DownloadManager.Listener {

    /**
     * One in-flight request per Uri. The timer and the task-state listener both finish it, and
     * whichever removes it from downloads first delivers the callback.
     */
    inner class PendingDownload(
        private val context: Context,
        private val uri: Uri,
        val timer: CountDownTimer,
        val callback: (Boolean, String) -> Unit
    ) : c_2.b {
        private val helper: j_2
        var taskId: Int

        init {
            helper = j_2(uri)
            helper.a(this)
            // -1 marks that no task state has reached this entry yet; checkPercent answers false
            // for it.
            taskId = -1
        }

        override fun a(downloadHelper: c_2?) {
            SdkLogger.log("helper onPrepared")
            submitDownload()
        }

        /**
         * A prepare failure removes the entry, as a failed task state does, and then reports
         * through callback; an entry already removed or replaced reports nothing here.
         */
        override fun a(downloadHelper: c_2?, error: IOException?) {
            SdkLogger.log("helper onPrepareError " + error?.message)
            if (downloads.remove(uri, this)) {
                timer.cancel()
                callback(false, "load fail")
            }
        }

        /**
         * The request goes to RoulaxVideoDownloadService, which takes its manager from
         * DownloadComponents, so task states come back through a(manager, taskState) of the
         * tracker registered there.
         */
        private fun submitDownload() {
            val downloadRequest =
                helper.a(d0_2.e(uri.toString()), emptyList())
            DownloadService.b(
                context,
                RoulaxVideoDownloadService::class.java,
                downloadRequest
            )
        }
    }

    private val downloads = HashMap<Uri, PendingDownload>()

    override fun a(downloadManager: DownloadManager?, taskState: DownloadManager.TaskState?) {
        if (taskState == null) {
            return
        }
        // States are matched to entries by the Uri in taskState.b.c; values other than 0, 1, 2 and
        // 4 are ignored.
        when (taskState.c) {
            // States 0 and 1 only store the task id so the timer can poll its progress; the entry
            // stays in downloads.
            0 -> {
                val download = downloads[taskState.b.c]
                if (download != null) {
                    download.taskId = taskState.a
                }
            }
            1 -> {
                val download = downloads[taskState.b.c]
                if (download != null) {
                    download.taskId = taskState.a
                }
            }
            // State 2 ends the entry with success even if the timer never saw the percent reached.
            2 -> {
                val download = downloads.remove(taskState.b.c)
                if (download != null) {
                    download.timer.cancel()
                    download.callback(true, "")
                }
            }
            // State 4 reports failure with the message of taskState.f; a null message becomes the
            // text "null".
            4 -> {
                taskState.f.printStackTrace()
                val download = downloads.remove(taskState.b.c)
                if (download != null) {
                    download.timer.cancel()
                    download.callback(false, taskState.f.message.toString())
                }
            }
        }
    }

    override fun a(downloadManager: DownloadManager?) {
    }

    override fun b(downloadManager: DownloadManager?) {
    }

    fun startDownload(
        context: Context,
        path: String,
        percent: Int = 20,
        callback: (Boolean, String) -> Unit
    ) {
        // A cached path reports success at once, on the calling thread, without creating an entry
        // or a timer.
        if (DownloadComponents.isCached(context, path)) {
            callback(true, "")
            return
        }
        val uri = Uri.parse(path)
        // A second call with the same path replaces the earlier entry in downloads, and the new
        // entry reports to the earlier caller too.
        val earlier = downloads[uri]?.callback
        val callbacks: (Boolean, String) -> Unit =
            if (earlier == null) callback else { ok, msg -> earlier(ok, msg); callback(ok, msg) }
        // The combined callback goes to both the timer and the entry, so a third call with the
        // path chains all three callers in the order of their calls.
        val timer = PercentPollTimer(uri, context, percent, callbacks)
        val download = PendingDownload(context, uri, timer, callbacks)
        downloads[uri] = download
        PollStarter(timer).start()
    }

    // Starts the timer on the main thread.
    private class PollStarter(private val timer: CountDownTimer): Runnable {

        private val handler = Handler(Looper.getMainLooper())

        override fun run() {
            timer.start()
        }

        fun start() {
            handler.post(this)
        }
    }

    /**
     * Runs 20,000 ms with a tick every 500 ms, about 40 polls before onFinish.
     */
    private inner class PercentPollTimer(
        private val uri: Uri,
        private val context: Context,
        private val percent: Int,
        private val callback: (Boolean, String) -> Unit
    ) : CountDownTimer(20 * 1000, 500) {
        override fun onTick(millisUntilFinished: Long) {
            SdkLogger.log("timer on tick")
            // A timer whose entry was removed or replaced leaves the entry in downloads alone.
            val download = downloads[uri]?.takeIf { it.timer === this } ?: return
            if (!checkPercent(context, download.taskId, percent)) {
                return
            }
            // Removing the entry keeps the task-state listener and onFinish from reporting it
            // again; nothing here stops the submitted download.
            downloads.remove(uri)
            callback(true, "")
            cancel()
        }

        override fun onFinish() {
            // An entry removed has already reported, and one replaced reports through the newer.
            val download = downloads[uri]?.takeIf { it.timer === this } ?: return
            downloads.remove(uri)
            // A last check at 20 s: with percent 20, a reading of 35 gives (true, ""), and a
            // reading of 10 gives (false, "timeout").
            val result = checkPercent(context, download.taskId, percent)
            callback(result, if (result) "" else "timeout")
        }

    }

    private fun checkPercent(context: Context, taskId: Int, percent: Int): Boolean {
        if (taskId == -1) {
            return false
        }
        // A null from a(taskId) counts as not reached; otherwise d is compared with percent, so
        // with percent 20 a reading of exactly 20 passes.
        val rate = DownloadComponents.getDownloadManager(context).a(taskId)?.d ?: return false
        SdkLogger.log("check percent $rate")
        return rate >= percent
    }
}
