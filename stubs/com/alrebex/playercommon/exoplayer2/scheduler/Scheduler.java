// Stand-in for the repackaged media player's Scheduler (ExoPlayer): what restarts downloads when
// the device allows; here downloads run at once, so nothing is scheduled.
package com.alrebex.playercommon.exoplayer2.scheduler;

/**
 * Declares no methods, unlike ExoPlayer's Scheduler, which has schedule and cancel.
 */
public interface Scheduler {
}
