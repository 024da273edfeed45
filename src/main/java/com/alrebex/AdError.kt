/*
 * Defines the SDK's error value and one fixed factory for each failure. Codes run from 9001 to
 * 9011 and are strings, and only requestFailed adds the caller's text to its message. As a data
 * class, two errors with the same code and message compare equal. @JvmStatic lets Java callers
 * write AdError.sdkNotInit() without going through Companion.
 */
package com.alrebex

/** An ad SDK error: a code and a message, given to every failure callback. */
data class AdError(val code: String, val message: String) {

    companion object {
        @JvmStatic
        fun unitIdEmpty() = AdError("9001", "unit id is empty")

        @JvmStatic
        fun classNotFound() = AdError("9002", "ad loader class not found")

        /**
         * The load tasks return this when a load starts before AdSdk.initialize has succeeded.
         */
        @JvmStatic
        fun sdkNotInit() = AdError("9003", "sdk not initialized")

        @JvmStatic
        fun loadInProgress() = AdError("9004", "a load is in progress")

        @JvmStatic
        fun invalidOffer() = AdError("9005", "invalid offer")

        /** The ad server could not be reached or answered with an error. */
        @JvmStatic
        fun requestFailed(reason: String) = AdError("9006", "request failed: $reason")

        /** The offer's video did not download in time. */
        @JvmStatic
        fun videoTimeout() = AdError("9007", "video source timeout")

        /** The offer lacks the image or video its template shows. */
        @JvmStatic
        fun emptyOffer() = AdError("9008", "offer has no creative")

        /** show() was called without a ready ad, or the ad's screen could not show it. */
        @JvmStatic
        fun showFailed() = AdError("9009", "ad is not ready to show")

        @JvmStatic
        fun imageUrlEmpty() = AdError("9010", "image url is empty")

        @JvmStatic
        fun imageLoadFailed() = AdError("9011", "image load failed")
    }
}
