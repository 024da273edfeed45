/*
 * Extends a report collector with a setup step that takes the context and configuration.
 */
package com.alrebex.trace.collector

import android.content.Context
import traceconfig.TraceConfig

interface InitializableCollector : ReportCollector {

    fun initialize(context: Context, config: TraceConfig)

}
