package com.alrebex.banner

import android.content.Context
import adbase.BannerAdListener
import adbase.BannerAdLoaderBase

internal class BannerAdLoader : BannerAdLoaderBase() {

    /**
     * Without a price, the load proceeds with a price of 0.0.
     */
    override fun load(context: Context, unitId: String, adListener: BannerAdListener.AdListener) {
        load(context, unitId, 0.0, adListener)
    }

    override fun load(context: Context, unitId: String, price: Double, adListener: BannerAdListener.AdListener) {
        // Each call builds a new fetch task, so the loader keeps no state between loads.
        BannerFetchTask(context, unitId, price, adListener).fetch()
    }
}
