/*
 * Loads native ad material by starting a fresh NativeAdFetchTask for every request, passing the
 * requested count and price on to it.
 */
package com.alrebex.nativead

import android.content.Context
import sdk.AdLoader.NativeListener
import ba.AdLoaderBase

/**
 * 广告素材加载
 */
class NativeAdLoader : AdLoaderBase() {

    override fun loadAd(
        context: Context,
        unitId: String,
        requestNum: Int,
        price: Double,
        adListener: NativeListener
    ) {
        NativeAdFetchTask(context, unitId, price, adListener)
            .setRequestNum(requestNum)
            .loadAd()
    }

    override fun loadAd(
        context: Context,
        unitId: String,
        requestNum: Int,
        adListener: NativeListener
    ) {
        // Requests without a price are delegated with 0.0 as the price.
        loadAd(context, unitId, requestNum, .0, adListener)
    }
}
