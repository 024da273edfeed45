/*
 * Builds the flat parameter map for a crash report upload from a CrashReportData record, the
 * Context and Build device facts. buildReport starts from buildReportParams and adds the message
 * and an empty unit_id. Two values, appid and sdkversion, come from the report's custom data JSON
 * through readCustomData. Fields that have no source are sent as empty strings.
 */
package crash.trace

import android.content.Context
import android.os.Build
import org.json.JSONException
import org.json.JSONObject
import reportdata.CrashReportData
import tracer.ReportField

object CrashReportMapper {
    /**
     * Custom data keys whose values fill the appid and sdkversion parameters.
     */
    const val appIdKey = "RXSDK_APPID"
    const val sdkVersionKey = "RXSDK_VERSION"

    // Reads a value from the custom data JSON; empty when it is missing or malformed
    private fun readCustomData(key: String, crashReportData: CrashReportData): String {
        return try {
            // The custom data field is turned into text and parsed again on every call. A null
            // field becomes the text "null" and non-JSON text also throws, so both land in the
            // catch. optString gives "" when the key is absent.
            val customDataJson = JSONObject(crashReportData.getByKey(ReportField.CUSTOM_DATA.toString()).toString())
            customDataJson.optString(key)
        } catch (e: JSONException) {
            ""
        }
    }

    fun buildReport(
        context: Context,
        crashReportData: CrashReportData,
        message: String
    ): MutableMap<String, Any?> {
        // Returns the same map that buildReportParams made. message is the caller's text, for
        // example the serialized crash array from CrashTraceSender.
        return buildReportParams(context, crashReportData).apply {
            put("message", message)
            put("unit_id", "")
        }
    }

    /**
     * Reads Build, the Context and the report on each call. A report field that has no value is
     * passed through as whatever getField returns, so entries may hold null.
     */
    fun buildReportParams(context: Context, crashReportData: CrashReportData): MutableMap<String, Any?> {
        val param = HashMap<String, Any?>()
        param["system"] = "1"
        param["os_v"] = Build.VERSION.RELEASE
        param["app_pname"] = context.packageName
        param["app_vn"] = crashReportData.getField(ReportField.APP_VERSION_NAME)
        param["app_vc"] = crashReportData.getField(ReportField.APP_VERSION_CODE)
        param["direction"] = crashReportData.getField(ReportField.DIRECTION)
        param["brand"] = crashReportData.getField(ReportField.BRAND)
        param["model"] = crashReportData.getField(ReportField.PHONE_MODEL)
        param["adid"] = crashReportData.getField(ReportField.USER_ID)
        param["mnc"] = ""
        param["mcc"] = ""
        param["network"] = crashReportData.getField(ReportField.NETWORK)
        param["language"] = crashReportData.getField(ReportField.LANGUAGE)
        param["timezone"] = crashReportData.getField(ReportField.TIMEZONE)
        param["ua"] = crashReportData.getField(ReportField.USER_AGENT)
        param["sdkversion"] = readCustomData(sdkVersionKey, crashReportData)
        param["screen_size"] = crashReportData.getField(ReportField.DISPLAY)
        param["ma"] = ""
        param["mb"] = ""
        param["mc"] = ""
        param["app_bundle_name"] = crashReportData.getField(ReportField.APP_NAME)
        param["device_vendor"] = Build.MANUFACTURER
        param["ifa"] = ""
        param["appid"] = readCustomData(appIdKey, crashReportData)
        return param
    }
}
