/*
 * Starts banner loading by building a new BannerFetchTask for each request and calling fetch on
 * it; the overload without a price passes 0.0 as the price.
 */
package com.alrebex.banner

import android.content.Context
import ba.AdLoaderBase
import sdk.AdLoader

internal class BannerAdLoader : AdLoaderBase() {

    override fun load(context: Context, unitId: String, adListener: AdLoader.BannerListener) {
        load(context, unitId, 0.0, adListener)
    }

    override fun load(context: Context, unitId: String, price: Double, adListener: AdLoader.BannerListener) {
        BannerFetchTask(context, unitId, price, adListener).fetch()
    }
}
