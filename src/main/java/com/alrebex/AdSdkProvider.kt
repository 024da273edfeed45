/*
 * Keeps a single shared instance. Its context and activity are read again from b on every access
 * and never stored here, and activity may be null.
 */
package com.alrebex

import android.app.Activity
import android.content.Context
import com.appsflyer.b

/**
 * The ad SDK's view of the application context and the activity in front, both kept by the app's
 * holder (com.appsflyer.b, which MYApplication registers).
 */
class AdSdkProvider private constructor() {

    val context: Context get() = b.c()

    val activity: Activity? get() = b.h()

    companion object {
        private val instance = AdSdkProvider()

        @JvmStatic
        fun get(): AdSdkProvider = instance

        @JvmStatic
        fun getInstance(): AdSdkProvider = instance
    }
}
