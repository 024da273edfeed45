/*
 * Database row type for table rx_template, keyed by unit_id like SettingEntity. The property id is
 * stored in column template_id, and a new instance holds zeros and empty strings.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity

/** A unit's template (the "tpl" object of its server setting). */
@Entity(tableName = "rx_template")
class TemplateEntity {

    @Column(name = "unit_id")
    var unitId: String = ""

    @Column(name = "template_id")
    var id: Int = 0

    @Column(name = "at")
    var at: Int = 0

    @Column(name = "ori")
    var ori: Int = 0

    @Column(name = "fcta")
    var fcta: String = ""

    @Column(name = "timestamp")
    var timestamp: Long = 0
}
