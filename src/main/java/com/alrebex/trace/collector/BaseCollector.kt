/*
 * Gives report collectors a loop over their fields. The collect method that takes no field walks
 * the fields passed to the constructor, in the order given, and calls the abstract per-field
 * collect for each one.
 */
package com.alrebex.trace.collector

import android.content.Context
import builder.ReportBuilder
import logging.SdkLogger
import reportdata.CrashReportData
import traceconfig.TraceConfig
import tracer.ReportField

/** A collector of the given fields: collects each one on its own, so one failing field loses only itself. */
abstract class BaseCollector(private vararg val reportFields: ReportField) : ReportCollector {

    override fun collect(
        context: Context,
        config: TraceConfig,
        reportBuilder: ReportBuilder,
        crashReportData: CrashReportData
    ) {
        for (field in reportFields) {
            try {
                // An Exception from one field is logged and the loop goes on; for example, if B
                // fails among fields A, B and C, A and C are still collected. An Error is not
                // caught.
                collect(field, context, config, reportBuilder, crashReportData)
            } catch (e: Exception) {
                SdkLogger.error("RXTrace could not collect $field: $e")
            }
        }
    }

    /**
     * Implementers write the given field into target, and they may throw.
     */
    abstract fun collect(
        reportField: ReportField,
        context: Context,
        config: TraceConfig,
        reportBuilder: ReportBuilder,
        target: CrashReportData
    )
}
