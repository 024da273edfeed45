/*
 * Puts a per-unit map of SettingEntity values in front of a DAO from the database singleton.
 * Lookups check the map first and fill it from the DAO on a miss, and saveSetting writes to both.
 * Each default-setting getter follows the same pattern for one fixed key.
 */
package app.offer.cache

import app.cache.dao.SettingDao
import app.database.RxDatabase
import app.offer.SettingEntity

internal object SettingCache {
  private val settingRepository: SettingDao = RxDatabase.instance.getSettingDao()
  /**
   * Keyed by unitId. Entries are added or replaced by saveSetting and by fills on a miss, and
   * nothing here removes them.
   */
  private val settingsByUnit = mutableMapOf<String, SettingEntity>()

  /**
   * Reads the DAO on every access and neither uses nor fills settingsByUnit.
   */
  val allSettings: List<SettingEntity> get() = settingRepository.getSettingAll()

  fun getSettingForUnit(unitId: String): SettingEntity? {
    // The check is containsKey, not a null result, so a stored entry returns at once; a DAO miss
    // returns null and stores nothing, so the next call queries again.
    return if (settingsByUnit.containsKey(unitId)) {
      settingsByUnit[unitId]
    } else {
      settingRepository.getSettingByUnitId(unitId)?.also { setting ->
        settingsByUnit[unitId] = setting
      }
    }
  }

  /**
   * This writes to the repository and replaces the unit's entry in settingsByUnit, so a setting read
   * before the server config came does not stay.
   */
  fun saveSetting(setting: SettingEntity) {
    settingRepository.updateOrAddSetting(setting)
    settingsByUnit[setting.unitId] = setting
  }

  val defaultBannerSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_banner")) {
        // The !! holds because the map only ever receives non-null settings.
        settingsByUnit["def_banner"]!!
      } else {
        // The result is stored under its own unitId, so the fast path above is hit on later reads
        // only when that id equals the fixed key.
        val setting = settingRepository.getSettingByDefault("def_banner")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }

  val defaultFlowIconSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_flowicon")) {
        settingsByUnit["def_flowicon"]!!
      } else {
        val setting = settingRepository.getSettingByDefault("def_flowicon")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }

  val defaultIvSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_iv")) {
        settingsByUnit["def_iv"]!!
      } else {
        val setting = settingRepository.getSettingByDefault("def_iv")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }

  val defaultNativeSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_native")) {
        settingsByUnit["def_native"]!!
      } else {
        val setting = settingRepository.getSettingByDefault("def_native")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }

  val defaultNativeIconSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_native_icon")) {
        settingsByUnit["def_native_icon"]!!
      } else {
        val setting = settingRepository.getSettingByDefault("def_native_icon")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }

  val defaultRewardedVideoSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_rv")) {
        settingsByUnit["def_rv"]!!
      } else {
        val setting = settingRepository.getSettingByDefault("def_rv")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }

  val defaultSplashSetting: SettingEntity
    get() {
      return if (settingsByUnit.containsKey("def_splash")) {
        settingsByUnit["def_splash"]!!
      } else {
        val setting = settingRepository.getSettingByDefault("def_splash")
        settingsByUnit[setting.unitId] = setting
        setting
      }
    }
}
