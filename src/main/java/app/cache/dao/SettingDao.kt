/*
 * Keeps one SettingEntity per unit_id through BaseDao. updateOrAddSetting reads by unit_id first,
 * inserting when nothing is found and otherwise updating that unit's row. getSettingByDefault
 * never yields null, falling back to a fresh entity that carries only the unit id.
 */
package app.cache.dao

import app.offer.SettingEntity
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class SettingDao(db: DatabaseHelper) : BaseDao(db) {
    /**
     * When nothing is found, a new SettingEntity is returned but never inserted.
     */
    private fun getOrCreateSetting(@Column(columnName = "unit_id") unitId: String): SettingEntity {
        // No limit is passed here, so every matching row is loaded and only the first is kept.
        return query(SettingEntity::class.java, { arrayOf(unitId) }, null, null, null)
            .run {
                if (isNotEmpty()) this[0]
                else SettingEntity().apply {
                    this.unitId = unitId
                }
            }
    }

    fun getSettingAll(): List<SettingEntity> {
        return query(SettingEntity::class.java, null, null, null, null)
    }

    fun getSettingByUnitId(@Column(columnName = "unit_id") unitId: String): SettingEntity? {
        return query(SettingEntity::class.java, { arrayOf(unitId) }, null, null, 1)
            .run { if (isNotEmpty()) this[0] else null }
    }

    fun getSettingByDefault(unitId: String) = getOrCreateSetting(unitId)

    fun updateOrAddSetting(
        setting: SettingEntity,
        @Column(columnName = "unit_id") unitId: String = setting.unitId
    ) {
        if (getSettingByUnitId(unitId) == null) {
            insert(setting)
        } else {
            update(setting, { arrayOf(unitId) }, null)
        }
    }
}
