/*
 * Fills the CUSTOM_DATA report field by wrapping the report builder's custom data in a JSONObject
 * and storing it in the target report.
 */
package com.alrebex.trace.collector

import android.content.Context
import builder.ReportBuilder
import traceconfig.TraceConfig
import reportdata.CrashReportData
import org.json.JSONObject
import tracer.ReportField
import tracer.ReportField.CUSTOM_DATA

class CustomDataCollector : BaseCollector(
    CUSTOM_DATA,
) {

    override fun collect(
        reportField: ReportField,
        context: Context,
        config: TraceConfig,
        reportBuilder: ReportBuilder,
        target: CrashReportData
    ) {
        // The reportField argument is not read; the value always lands under CUSTOM_DATA.
        target[CUSTOM_DATA] = JSONObject(reportBuilder.getCustomData())
    }

}
