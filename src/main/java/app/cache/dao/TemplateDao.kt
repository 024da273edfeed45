/*
 * Stores one TemplateEntity per unit_id through BaseDao; updateOrAddTemplate reads by unit_id and
 * inserts when nothing is found, otherwise it updates that unit's row.
 */
package app.cache.dao

import app.offer.TemplateEntity
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class TemplateDao(db: DatabaseHelper) : BaseDao(db) {
    fun getTemplateByUnitId(@Column(columnName = "unit_id") unitId: String): TemplateEntity? {
        // No limit is given, so all rows for the unit are loaded and the first is returned.
        return query(TemplateEntity::class.java, { arrayOf(unitId) }, null, null, null)
            .run { if (isNotEmpty()) this[0] else null }
    }

    fun updateOrAddTemplate(
        template: TemplateEntity,
        @Column(columnName = "unit_id") unitId: String = template.unitId
    ) {
        if (getTemplateByUnitId(unitId) == null) {
            insert(template)
        } else {
            update(template, { arrayOf(unitId) }, null)
        }
    }
}
