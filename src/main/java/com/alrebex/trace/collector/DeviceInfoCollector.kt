/*
 * Fills device and environment fields of a crash report, one field per call. The reportField
 * argument picks a branch, and that branch stores its value in the target under the same key.
 * Orientation, display info and network type need the context. The other values come from static
 * sources: DeviceInfo, Build.PRODUCT and HttpConfig.userAgent.
 */
package com.alrebex.trace.collector

import android.content.Context
import android.os.Build
import builder.ReportBuilder
import com.alrebex.http.HttpConfig
import traceconfig.TraceConfig
import reportdata.CrashReportData
import device.DeviceInfo
import tracer.ReportField
import tracer.ReportField.*
import app.network.NetworkMonitor

/**
 * The fields passed to BaseCollector must match the branches below, or the else branch will throw.
 */
class DeviceInfoCollector : BaseCollector(
    PHONE_MODEL,
    ANDROID_VERSION,
    DIRECTION,
    BUILD,
    BRAND,
    PRODUCT,
    NETWORK,
    LANGUAGE,
    TIMEZONE,
    USER_AGENT,
    DISPLAY,
) {

    override fun collect(
        reportField: ReportField,
        context: Context,
        config: TraceConfig,
        reportBuilder: ReportBuilder,
        target: CrashReportData
    ) {
        when (reportField) {
            PHONE_MODEL -> {
                target[PHONE_MODEL] = DeviceInfo.getPhoneModel()
            }
            ANDROID_VERSION -> {
                target[ANDROID_VERSION] = DeviceInfo.getAndroidVersion()
            }
            DIRECTION -> {
                target[DIRECTION] = DeviceInfo.getOrientation(context)
            }
            BUILD -> {
                target[BUILD] = DeviceInfo.getBuild()
            }
            BRAND -> {
                target[BRAND] = DeviceInfo.getBrand()
            }
            PRODUCT -> {
                target[PRODUCT] = Build.PRODUCT
            }
            NETWORK -> {
                // This reads the cached network type from NetworkMonitor rather than querying the
                // network at report time.
                target[NETWORK] = NetworkMonitor.getCachedNetworkType(context)
            }
            LANGUAGE -> {
                target[LANGUAGE] = DeviceInfo.getLanguage()
            }
            TIMEZONE -> {
                target[TIMEZONE] = DeviceInfo.getTimeZone()
            }
            USER_AGENT -> {
                target[USER_AGENT] = HttpConfig.userAgent
            }
            DISPLAY -> {
                target[DISPLAY] = DeviceInfo.getDisplayInfo(context)
            }
            else -> {
                // Any field without a branch above ends here, so a field added to the list above
                // also needs its own branch.
                throw IllegalArgumentException()
            }
        }
    }

}
