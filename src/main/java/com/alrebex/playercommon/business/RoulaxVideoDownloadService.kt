/*
 * Runs the downloads DownloadTracker submits, on the manager held by DownloadComponents, with a
 * PlatformScheduler built with 1 when d0_2.a is at least LOLLIPOP (21), and no scheduler
 * otherwise.
 */
package com.alrebex.playercommon.business

import android.os.Build
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.DownloadService
import com.alrebex.playercommon.exoplayer2.scheduler.PlatformScheduler
import com.alrebex.playercommon.exoplayer2.scheduler.Scheduler
import com.alrebex.playercommon.exoplayer2.util.d0_2

class RoulaxVideoDownloadService: DownloadService() {

    override fun a(): DownloadManager {
        return DownloadComponents.getDownloadManager(this)
    }

    override fun c(): Scheduler? {
        return if (d0_2.a >= Build.VERSION_CODES.LOLLIPOP) PlatformScheduler(this, 1) else null
    }

}
