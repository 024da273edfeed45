/*
 * Declares the events a full-screen ad screen sends to its ad's listener, plus two questions the
 * screen asks it. BaseVideoActivity is the caller. Every event's offer is nullable.
 */
package com.alrebex.playercommon.business

import app.offer.OfferVideo
import com.alrebex.AdError

/** What a full-screen ad's screen tells its ad as it is shown, played, clicked and closed. */
interface PlayerCallback {

    /** The ad's content is on screen. */
    fun onAdShow(offer: OfferVideo?)

    /** The video started; errorCall ends the show when the ad cannot go on. */
    fun onAdShow(offer: OfferVideo?, errorCall: () -> Unit)

    /** The user clicked the ad; callback runs once the click-through has started. */
    fun onAdStart(offer: OfferVideo?, callback: () -> Unit)

    /** The video is at percent of its length. */
    fun onAdProgress(offer: OfferVideo?, percent: Int)

    /** The video played to its end. */
    fun onAdEnd(offer: OfferVideo?)

    /**
     * The user closed the ad from the screen.
     */
    fun onAdClosed(offer: OfferVideo?)

    /**
     * The show failed for this offer; error says why.
     */
    fun onAdError(offer: OfferVideo?, error: AdError)

    /** Whether the close button may close the ad now. */
    fun canClose(): Boolean

    /** Whether the video may still be fetched while it plays, when it was not downloaded before the show. */
    fun isPreloadEnabled(): Boolean
}
