/*
 * Plugin contract for writing entries into a crash report, given the context, the configuration
 * and the report builder.
 */
package com.alrebex.trace.collector

import android.content.Context
import builder.ReportBuilder
import traceconfig.TraceConfig
import reportdata.CrashReportData
import plugins.Plugin

interface ReportCollector : Plugin {

    fun collect(
        context: Context,
        config: TraceConfig,
        reportBuilder: ReportBuilder,
        crashReportData: CrashReportData
    )

}
