/*
 * Sets up the ad SDK. initialize records the app id and SDK version for crash reports, then on a
 * pool thread fetches the /setting JSON, hands it to the settings parser and caches each unit's
 * template. Only after all of that does it mark the SDK initialized. The load tasks check
 * isInitialized before any work. The loader facade is created lazily on the first getAdManager
 * call and is shared after that.
 */
package com.alrebex

import ads.dispatch.AdServer
import ads.dispatch.AdSettingsParser
import ads.dispatch.RxAdLoader
import ads.dispatch.TemplateParser
import app.network.ThreadPoolHelper
import app.offer.cache.TemplateCache
import crash.trace.CrashReportMapper
import crash.trace.TraceTool
import logging.SdkLogger
import org.json.JSONObject
import sdk.AdLoader

/**
 * The ad SDK's entry point. initialize fetches the unit settings and templates from the ad server
 * and caches them; the loader facade then loads ads.
 */
object AdSdk {

    /** The ad server's address: the one setting that points the SDK at its server. */
    @JvmStatic
    var serverUrl: String = ""

    /** The SDK's version, as MAX and the crash reports are given it. */
    const val sdkVersion = "2101"

    var appId: String = ""
        private set

    /**
     * Volatile because the pool thread writes it and load calls on other threads read it.
     */
    @Volatile
    private var initialized = false

    private val loader: AdLoader by lazy { RxAdLoader() }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun getAdManager(): AdLoader = loader

    /** Calls the listener once, on the main thread: success when the settings are cached. */
    @JvmStatic
    fun initialize(appId: String, listener: AdSdkInitListener?) {
        this.appId = appId
        TraceTool.setCustomData(CrashReportMapper.appIdKey, appId)
        TraceTool.setCustomData(CrashReportMapper.sdkVersionKey, sdkVersion)
        ThreadPoolHelper.execute {
            val error = try {
                // Any failure here, whether network, JSON or parser, falls into the catch below
                // and leaves initialized false.
                val config = JSONObject(AdServer.get("/setting", emptyMap()))
                AdSettingsParser().parse(config)
                saveTemplates(config)
                // Set only after parsing and template saving both finish, so a config that was
                // only partly read never counts as initialized.
                initialized = true
                null
            } catch (e: Exception) {
                SdkLogger.error("init failed: $e")
                AdError.requestFailed(e.toString())
            }
            ThreadPoolHelper.post {
                if (error == null) listener?.onInitSucceeded() else listener?.onInitFailed(error)
            }
        }
    }

    private fun saveTemplates(config: JSONObject) {
        // A config without the unit object saves no templates, but initialize still succeeds.
        val units = config.optJSONObject(AdSettingsParser.unitKey) ?: return
        units.keys().forEach { key ->
            val unitId = units.optJSONObject(key)?.optInt(AdSettingsParser.uidKey)?.toString() ?: return@forEach
            TemplateParser().findTemplate(unitId, config)?.let { TemplateCache.save(it) }
        }
    }

    interface AdSdkInitListener {
        fun onInitSucceeded()

        fun onInitFailed(error: AdError?)
    }
}
