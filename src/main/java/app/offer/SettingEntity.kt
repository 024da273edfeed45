/*
 * Database row type for table rx_setting, one row per unit id, with column names set by the
 * database annotations. A new instance holds the parser defaults, such as a cacheTime of 24 * 3600
 * = 86400 seconds (one day), and ifwspMin and ifwspMax as the pair 0 and 20.
 */
package app.offer

import database.annotation.Column
import database.annotation.Entity

/**
 * A unit's ad setting from the server config, or a format default (unit id def_*). The defaults
 * below are AdSettingsParser's for a missing entry.
 */
@Entity(tableName = "rx_setting")
class SettingEntity {

    @Column(name = "unit_id")
    var unitId: String = ""

    @Column(name = "scbt")
    var scbt: Int = 3

    @Column(name = "scbp")
    var scbp: Int = 2

    /** How long a cached offer stays valid, in seconds. */
    @Column(name = "act")
    var cacheTime: Long = 24 * 3600L

    @Column(name = "ifwsp_min")
    var ifwspMin: Int = 0

    @Column(name = "ifwsp_max")
    var ifwspMax: Int = 20

    @Column(name = "fwd")
    var fwd: Int = 0

    @Column(name = "fwg")
    var fwg: Int = -1

    @Column(name = "rcb")
    var rcb: Int = 10
}
