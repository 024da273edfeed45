/*
 * Turns an ad settings JSON object into SettingEntity records and passes each to
 * SettingCache.saveSetting. parse stores one record per entry of the "unit" object, then one
 * default record for each of seven ad types. Both paths use the same fallbacks (scbt 3, scbp 2,
 * cacheTime 86400), and applyFlowSettings overwrites some of them for the flow icon type 5.
 */
package ads.dispatch

import app.offer.SettingEntity
import app.offer.cache.SettingCache
import org.json.JSONObject
import util.runIf

class AdSettingsParser {
    // Ad type codes: 2 banner, 3 splash, 42 native, 287 interstitial video,
    // 94 rewarded video, 4 native icon, 5 flow icon
    fun parse(jsonObject: JSONObject?) {
        // A null argument skips the units but still saves all seven defaults with fallback values.
        parseUnits(jsonObject?.optJSONObject(unitKey))
        saveDefaultSetting(2, jsonObject?.optJSONObject(defBannerKey))
        saveDefaultSetting(3, jsonObject?.optJSONObject(defSplashKey))
        saveDefaultSetting(42, jsonObject?.optJSONObject(defNativeKey))
        saveDefaultSetting(287, jsonObject?.optJSONObject(defIvKey))
        saveDefaultSetting(94, jsonObject?.optJSONObject(defRvKey))
        saveDefaultSetting(4, jsonObject?.optJSONObject(defIcKey))
        saveDefaultSetting(5, jsonObject?.optJSONObject(defFicKey))
    }

    private fun parseUnits(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val unitObject = jsonObject.optJSONObject(iterator.next())
            val setting = SettingEntity()
            // A non-object entry leaves unitObject null, so its unit id becomes the string "null" and
            // it is still saved.
            setting.unitId = unitObject?.optInt(uidKey).toString()
            // With org.json, optInt returns 0 for a missing key, so the fallbacks 3, 2 and 86400
            // apply only when the whole entry is null.
            setting.scbt = unitObject?.optInt(scbtKey) ?: 3
            setting.scbp = unitObject?.optInt(scbpKey) ?: 2
            setting.cacheTime = unitObject?.optLong(actKey) ?: 24 * 3600L
            // Any entry with an "fwg" key gets the type 5 flow settings, whatever else it holds.
            if (unitObject?.has("fwg") == true) {
                applyFlowSettings(5, unitObject, setting)
            }
            SettingCache.saveSetting(setting)
        }
    }

    private fun saveDefaultSetting(type: Int, jsonObject: JSONObject?) {
        val setting = SettingEntity()
        // Type 4 is saved as "def_native_icon" and type 5 as "def_flowicon", not under the keys
        // "def_ic" and "def_fic" they are read from.
        when (type) {
            2 -> setting.unitId = defBannerKey
            3 -> setting.unitId = defSplashKey
            42 -> setting.unitId = defNativeKey
            94 -> setting.unitId = defRvKey
            287 -> setting.unitId = defIvKey
            4 -> setting.unitId = "def_native_icon"
            5 -> setting.unitId = "def_flowicon"
        }
        setting.scbt = jsonObject?.optInt(scbtKey) ?: 3
        setting.scbp = jsonObject?.optInt(scbpKey) ?: 2
        setting.cacheTime = jsonObject?.optLong(actKey) ?: 24 * 3600L
        // This runs after the generic fields so that, for type 5, its values replace cacheTime and
        // scbt.
        applyFlowSettings(type, jsonObject, setting)
        SettingCache.saveSetting(setting)
    }

    // Only the flow icon type (5) carries the extra flow settings
    private fun applyFlowSettings(type: Int, jsonObject: JSONObject?, setting: SettingEntity) {
        if (type != 5) {
            return
        }
        // The flow setting replaces the 86400 cacheTime with 300 and reads scbt from "fwscb".
        setting.cacheTime = 5 * 60L
        setting.scbt = jsonObject?.optInt(fwscbKey) ?: 3
        // A missing "ifwsp" key yields "0,20". For example, "3,15" gives min 3 and max 15, and the
        // assignments are gated on the split giving exactly two parts.
        val range = jsonObject?.optString(ifwspKey, "0,20")?.split(",")
        if (range != null) {
            runIf(range.size == 2) {
                setting.ifwspMin = range[0].toInt()
                setting.ifwspMax = range[1].toInt()
            }
        }
        setting.fwd = jsonObject?.optInt(fwdKey) ?: 0
        setting.fwg = jsonObject?.optInt(fwgKey) ?: -1
        // "rcb" falls back to 10 both when the key is missing and when the object is null.
        setting.rcb = jsonObject?.optInt(rcbKey, 10) ?: 10
    }

    companion object {
        const val defBannerKey = "def_banner"
        const val defSplashKey = "def_splash"
        const val defNativeKey = "def_native"
        const val defRvKey = "def_rv"
        const val defIvKey = "def_iv"
        const val defIcKey = "def_ic"
        const val defFicKey = "def_fic"
        const val unitKey = "unit"
        const val scbtKey = "scbt"
        const val scbpKey = "scbp"
        const val actKey = "act"
        const val uidKey = "uid"
        const val rcbKey = "rcb"
        const val ifwspKey = "ifwsp"
        const val fwgKey = "fwg"
        const val fwdKey = "fwd"
        const val fwscbKey = "fwscb"
    }
}
