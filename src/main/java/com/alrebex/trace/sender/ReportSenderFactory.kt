/*
 * Implementations build a ReportSender from the given context and TraceConfig.
 */
package com.alrebex.trace.sender

import android.content.Context
import traceconfig.TraceConfig

/** Makes the report sender; the trace library creates it by class, with no arguments. */
interface ReportSenderFactory {
    fun create(context: Context, config: TraceConfig): ReportSender
}
