/*
 * Keeps field values in insertion order, keyed by the enum constant's name, so getByKey can read
 * them with a plain string. toJson writes null values as JSON null instead of dropping them.
 */
package reportdata

import org.json.JSONObject
import tracer.ReportField

/** One crash report: the value of each collected field, by field name. */
class CrashReportData {
    private val fields = LinkedHashMap<String, Any?>()

    operator fun set(field: ReportField, value: Any?) {
        fields[field.name] = value
    }

    fun getField(field: ReportField): Any? = fields[field.name]

    fun getByKey(key: String): Any? = fields[key]

    fun toJson(): String = JSONObject(fields.mapValues { it.value ?: JSONObject.NULL }).toString()
}
