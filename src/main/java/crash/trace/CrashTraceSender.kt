/*
 * Sends a crash report as one HTTP POST to reportUrl. send builds its parameters with
 * CrashReportMapper.buildReport and passes a JSON array as the message. The array holds one object
 * whose key is crashKey and whose value is the report's JSON, stored as a string. Factory lets the
 * tracing library create this sender from its class.
 */
package crash.trace

import android.content.Context
import com.alrebex.trace.sender.ReportSender
import com.alrebex.trace.sender.ReportSenderFactory
import com.alrebex.trace.sender.ReportSenderException
import http.HttpMethod
import http.NetworkSetup
import logging.SdkLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import reportdata.CrashReportData
import request.HttpRequest
import request.RequestDispatcher
import traceconfig.TraceConfig

class CrashTraceSender(
    private val context: Context,
    private val config: TraceConfig
) : ReportSender {

    /**
     * Returns an empty array when the report's JSON fails to parse, so the message becomes "[]"
     * and the send still goes ahead.
     */
    private fun buildCrashArray(crashReportData: CrashReportData): JSONArray {
        val crashArray = JSONArray()
        try {
            val crashObj = JSONObject(crashReportData.toJson())
            val dataObj = wrapCrashObject(crashObj)
            crashArray.put(dataObj)
        } catch (e: JSONException) {
            SdkLogger.error("RXTrace create buried report message error cause by $e")
        }
        return crashArray
    }

    @Throws(ReportSenderException::class)
    override fun send(context: Context, crashReportData: CrashReportData) {
        super.send(context, crashReportData)
        // Runs on every send, before the request is built and handed to RequestDispatcher.
        NetworkSetup.init(context)
        val httpReport = HttpRequest(reportUrl, HttpMethod.POST)
        httpReport.setParams(
            CrashReportMapper.buildReport(context, crashReportData, buildCrashArray(crashReportData).toString())
        )
        RequestDispatcher.dispatch(httpReport)
    }

    @Throws(JSONException::class)
    private fun wrapCrashObject(crashObj: JSONObject?): JSONObject {
        val reportObj = JSONObject()
        reportObj.put("key", crashKey)
        // The value is a string, not a nested object, giving a message such as
        // [{"key":"RX_CRASH","value":"{...}"}]. A null crashObj leaves only the key.
        crashObj?.let { obj ->
            reportObj.put("value", JSONObject(obj.toString()).toString())
        }
        return reportObj
    }

    class Factory : ReportSenderFactory {
        override fun create(context: Context, config: TraceConfig): ReportSender {
            return CrashTraceSender(context, config)
        }
    }

    companion object {
        private const val crashKey = "RX_CRASH"

        /** The stats server's report address: a setting, so that a run can point it at its own server. */
        @JvmStatic
        var reportUrl = "https://sdk-stat.analytics.example/sdk_analytics"
    }
}
