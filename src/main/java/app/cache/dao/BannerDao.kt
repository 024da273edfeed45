/*
 * Stores and reads cached offer banners keyed by offer_id and unit_id through the inherited query,
 * insert, update and delete helpers. Each where lambda lists its values in the same order as the
 * @Column-annotated parameters. updateOrAddBanner first looks the pair up with getBannerOffer,
 * then inserts or updates.
 */
package app.cache.dao

import app.offer.OfferBanner
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class BannerDao(db: DatabaseHelper) : BaseDao(db) {

    fun updateOrAddBanner(pOfferBanner: OfferBanner,
                          @Column(columnName = "offer_id") offerId: String = pOfferBanner.offerId,
                          @Column(columnName = "unit_id") unitId: String = pOfferBanner.unitId ) {
        // The lookup uses the banner's own ids, while the update uses the offerId and unitId
        // arguments, which match unless a caller overrides the defaults.
        if (getBannerOffer(pOfferBanner.offerId, pOfferBanner.unitId) == null) {
            insert(pOfferBanner)
        } else {
            update(pOfferBanner, { arrayOf(offerId, unitId) }, null)
        }
    }

    fun getBannerByUnitId(@Column(columnName = "unit_id") pUnitId: String) : OfferBanner? {
        // Loads every row for the unit, newest cache_time first and with no row limit, then keeps
        // only the first; an empty result gives null.
        val list: List<OfferBanner> = query(OfferBanner::class.java, { arrayOf(pUnitId) }, { arrayOf("=") }, "cache_time DESC", null)

        return if (list.isNotEmpty()) {
            list[0]
        } else null
    }

    fun getAllBanner(): MutableList<OfferBanner> {
        return query(OfferBanner::class.java, null, null, null, null)
    }

    // Returns true when at least one row was deleted.
    fun deleteBanner(@Column(columnName = "offer_id") pOfferId: String,
                     @Column(columnName = "unit_id") pUnitId: String ): Boolean {

        return delete(OfferBanner::class.java, { arrayOf(pOfferId, pUnitId) }, null) > 0
    }

    fun getBannerOffer(@Column(columnName = "offer_id") pOfferId: String,
                       @Column(columnName = "unit_id") pUnitId: String): OfferBanner? {

        val list: List<OfferBanner> =  query(OfferBanner::class.java, { arrayOf(pOfferId, pUnitId) }, null, null, 1)

        return if (list.isNotEmpty()) {
            list[0]
        } else null
    }

}
