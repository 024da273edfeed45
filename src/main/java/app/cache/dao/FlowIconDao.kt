/*
 * Caches flow-icon offers per ad unit and picks one that is still usable. Each where lambda lists
 * its values in the same order as the @Column-annotated parameters. addOrUpdateOffer checks for an
 * existing offer and unit pair before choosing insert or update. addOfferAndGet reads back the row
 * it has just inserted.
 */
package app.cache.dao

import app.offer.OfferFlowIcon
import app.offer.SettingEntity
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class FlowIconDao(db: DatabaseHelper) : BaseDao(db) {

    // Matches unit_id exactly, cache_time newer than the given time and click_counts below the given count.
    fun getEffectiveOfferByUnitId(
        setting: SettingEntity,
        @Column(columnName = "unit_id") unitId: String,
        @Column(columnName = "cache_time") cacheTime: Long = System.currentTimeMillis() - setting.cacheTime * 1000,
        @Column(columnName = "click_counts") clickCount: Int = 1
    ): OfferFlowIcon? {
        // setting.cacheTime is multiplied by 1000, so it counts seconds: with 3600, only rows
        // cached within the last hour pass. The default click limit of 1 with "<" keeps rows whose
        // click_counts is below 1, such as 0.
        val list: List<OfferFlowIcon> = query(OfferFlowIcon::class.java,
                        { arrayOf(unitId, cacheTime, clickCount) },
                            { arrayOf("=", ">", "<") }, "cache_time DESC", 1)

        return if (list.isNotEmpty()) {
            list[0]
        } else null
    }

    fun addOrUpdateOffer(
        offerFlowIcon: OfferFlowIcon,
        @Column(columnName = "offer_id") offerId: String = offerFlowIcon.offerId,
        @Column(columnName = "unit_id") unitId: String = offerFlowIcon.unitId
    ) {
        // Every matching row is loaded just to test whether the list is empty.
        if (findByOfferAndUnit(offerId, unitId).isEmpty()) {
            insert(offerFlowIcon)
        } else {
            update(offerFlowIcon, { arrayOf(offerId, unitId) }, null)
        }
    }

    private fun findByOfferAndUnit(@Column(columnName = "offer_id") offerId: String,
                                   @Column(columnName = "unit_id") unitId: String) : MutableList<OfferFlowIcon> {
        return query(OfferFlowIcon::class.java,
            { arrayOf(offerId, unitId) }, null, null, null)
    }

    fun addOfferAndGet(
        offerFlowIcon: OfferFlowIcon,
        @Column(columnName = "unit_id") unitId: String = offerFlowIcon.unitId,
        @Column(columnName = "offer_id") offerId: String = offerFlowIcon.offerId,
        @Column(columnName = "cache_time") cacheTime: Long = offerFlowIcon.cacheTime): OfferFlowIcon {

        insert(offerFlowIcon)

        // Reads back the stored row by unit, offer and cache_time. If nothing matches, the object
        // that was passed in is returned as it is.
        val list = query(OfferFlowIcon::class.java,
                        { arrayOf(unitId, offerId, cacheTime) }, null, null, 1)

        return if (list.isNotEmpty()) {
            list[0]
        } else offerFlowIcon
    }

    fun updateOfferById(offerFlowIcon: OfferFlowIcon, @Column(columnName = "id") id: Int = offerFlowIcon.id) {
        update(offerFlowIcon, { arrayOf(id) }, null)
    }
}
