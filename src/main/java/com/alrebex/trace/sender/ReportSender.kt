/*
 * Implementers override send to deliver the report and signal failure with ReportSenderException.
 */
package com.alrebex.trace.sender

import android.content.Context
import reportdata.CrashReportData

/** Sends one crash report. */
interface ReportSender {
    @Throws(ReportSenderException::class)
    fun send(context: Context, crashReportData: CrashReportData) {
    }
}
