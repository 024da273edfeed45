/*
 * Holds tracking URLs read from a JSON string and fires them through UrlTracker when the video
 * loads, closes, or passes a play percentage. fromJson fills three lists and keeps the percentage
 * entries sorted by rate. The notify methods fire every URL in their list on each call, while
 * reportProgress fires each percentage entry at most once.
 */
package com.alrebex.playercommon.business

import ld.UrlTracker
import logging.SdkLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class VideoPlayTracker {

    companion object Parser {
        fun fromJson(json: String): VideoPlayTracker {
            val tracker = VideoPlayTracker()
            // A JSONException stops parsing at that point but keeps what was added before it, so a
            // bad play_percentage item still leaves video_close and video_loaded filled.
            try {
                val obj = JSONObject(json)
                obj.optJSONArray("video_close")?.let { array ->
                    for (i in 0 until array.length()) {
                        tracker.videoClose.add(array.getString(i))
                    }
                }
                obj.optJSONArray("video_loaded")?.let { array ->
                    for (i in 0 until array.length()) {
                        tracker.videoLoaded.add(array.getString(i))
                    }
                }
                obj.optJSONArray("play_percentage")?.let { array ->
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        // optInt gives 0 for a missing rate, so such an item fires on any progress
                        // of 0 or more.
                        tracker.playPercent.add(VideoProgress(
                            item.optInt("rate"), item.optString("url")
                        ))
                        if (tracker.playPercent.size > 1) {
                            tracker.playPercent.sortBy { it.rate }
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignore
            }
            return tracker
        }
    }

    private var playPercent = mutableListOf<VideoProgress>()
    private val videoClose = mutableListOf<String>()
    private val videoLoaded = mutableListOf<String>()

    override fun toString(): String {
        return "playPercent: $playPercent, videoLoaded: $videoLoaded, videoClose: $videoClose"
    }

    fun notifyVideoClosed() {
        for (url in videoClose) {
            SdkLogger.log("on video track close $url")
            UrlTracker.trackUrl(url)
        }
    }

    fun notifyVideoLoaded() {
        for (url in videoLoaded) {
            SdkLogger.log("on video track loaded $url")
            UrlTracker.trackUrl(url)
        }
    }

    fun reportProgress(progress: Int) {
        // Entries are sorted by rate, so with rates 25, 50 and 75 a progress of 80 fires only the
        // 25 entry; the next calls fire 50, then 75, one per call.
        val target = playPercent.find { progress >= it.rate } ?: return
        if (playPercent.remove(target)) {
            SdkLogger.log("on video track progress $target")
            UrlTracker.trackUrl(target.url)
        }
    }

    data class VideoProgress(val rate: Int, val url: String)
}
