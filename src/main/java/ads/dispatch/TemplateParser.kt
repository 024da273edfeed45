/*
 * Builds a TemplateEntity for one ad unit from the object at "unit" → "unit_<unitId>", for example
 * "unit_7" for unitId "7". It returns null when either level is missing.
 */
package ads.dispatch

import app.offer.TemplateEntity
import org.json.JSONObject

class TemplateParser {
    fun findTemplate(unitId: String, unitSetting: JSONObject?): TemplateEntity? {
        return unitSetting?.optJSONObject(AdSettingsParser.unitKey)?.optJSONObject("${AdSettingsParser.unitKey}_$unitId")?.let {
            parseTemplate(it)
        }
    }

    private fun parseTemplate(jsonObject: JSONObject?): TemplateEntity {
        val template = TemplateEntity()
        template.unitId = jsonObject?.optInt(AdSettingsParser.uidKey).toString()
        // Without a "tpl" object, only unitId is set on the template.
        jsonObject?.optJSONObject(tplKey)?.let {
            template.id = it.optInt(idKey, 0)
            template.at = it.optInt(atKey, 0)
            template.ori = it.optInt(oriKey, 0)
            template.fcta = it.optString(fctaKey, "")
            // The parse time is recorded only for a nonzero "at".
            if (template.at != 0) {
                template.timestamp = System.currentTimeMillis()
            }
        }
        return template
    }

    companion object {
        const val tplKey = "tpl"
        const val idKey = "id"
        const val atKey = "at"
        const val oriKey = "ori"
        const val fctaKey = "fcta"
    }
}
