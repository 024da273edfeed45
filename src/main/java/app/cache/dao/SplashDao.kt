/*
 * Caches splash offers per ad unit through BaseDao, using offer_id together with unit_id to
 * identify rows. addOrUpdateOffer reads the matching rows first, inserting when there are none and
 * otherwise updating them. Both read methods return the row with the latest cache_time, and one of
 * them only considers rows newer than a cutoff derived from the unit's SettingEntity.
 */
package app.cache.dao

import app.offer.OfferSplash
import app.offer.SettingEntity
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class SplashDao(db: DatabaseHelper) : BaseDao(db) {

    /**
     * 获取指定广告位中指定 offerId 的广告
     */
    private fun getOffersByOfferAndUnit(
        @Column(columnName = "offer_id") offerId: String,
        @Column(columnName = "unit_id") unitId: String
    ): List<OfferSplash> {
        return query(OfferSplash::class.java, { arrayOf(offerId, unitId) }, null, null, null)
    }

    /**
     * 添加或更新一个广告
     */
    fun addOrUpdateOffer(
        offerSplash: OfferSplash,
        @Column(columnName = "offer_id") offerId: String = offerSplash.offerId,
        @Column(columnName = "unit_id") unitId: String = offerSplash.unitId
    ) {
        if (getOffersByOfferAndUnit(offerId, unitId).isEmpty()) {
            insert(offerSplash)
        } else {
            update(offerSplash, { arrayOf(offerId, unitId) }, null)
        }
    }

    /**
     * 删除一个广告
     */
    fun deleteOfferByOfferId(
        @Column(columnName = "offer_id") offerId: String,
        @Column(columnName = "unit_id") unitId: String
    ) {
        delete(OfferSplash::class.java, { arrayOf(offerId, unitId) }, null)
    }

    fun getEffectiveOfferByUnitId(
        setting: SettingEntity,
        @Column(columnName = "unit_id") unitId: String,
        @Column(columnName = "cache_time") cacheTime: Long = System.currentTimeMillis() - setting.cacheTime * 1000
    ): OfferSplash? {
        return query(
            OfferSplash::class.java,
            { arrayOf(unitId, cacheTime) },
            // unit_id 相等，cache_time 大于给定时间
            { arrayOf("=", ">") },
            "cache_time DESC",
            1
        ).firstOrNull()
    }

    fun getShowOfferByUnitId(
        setting: SettingEntity,
        @Column(columnName = "unit_id") unitId: String
    ): OfferSplash? {
        // Unlike getEffectiveOfferByUnitId, there is no age cutoff and no limit: all rows for the
        // unit are sorted newest first and the first is returned, or null if there are none.
        return query(
            OfferSplash::class.java,
            { arrayOf(unitId) },
            null,
            "cache_time DESC",
            null
        ).firstOrNull()
    }
}
