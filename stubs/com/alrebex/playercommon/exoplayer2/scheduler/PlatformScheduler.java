// Stand-in for the repackaged media player's PlatformScheduler (ExoPlayer, JobScheduler based):
// holds its job id; downloads run at once, so no job is scheduled.
package com.alrebex.playercommon.exoplayer2.scheduler;

import android.content.Context;

public final class PlatformScheduler implements Scheduler {

    private final int jobId;

    public PlatformScheduler(Context context, int jobId) {
        this.jobId = jobId;
    }
}
