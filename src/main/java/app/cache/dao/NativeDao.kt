/*
 * Reads and writes cached native offers through BaseDao, keyed by offer id and unit id.
 * updateOrAddNative uses getNativeOffer to choose between insert and update.
 */
package app.cache.dao

import app.offer.OfferNative
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class NativeDao(db: DatabaseHelper) : BaseDao(db) {

    /**
     * Returns true only when the delete reports at least one removed row, so an unknown id gives
     * false.
     */
    fun deleteNative(@Column(columnName = "unique_id") pUniqueId: String): Boolean {
        val count = delete(OfferNative::class.java, { arrayOf(pUniqueId) }, null)
        return count > 0
    }

    /**
     * Rows come back newest cache_time first. An empty result becomes null, so callers must check
     * for null rather than for an empty list.
     */
    fun getNativeByUnitId(@Column(columnName = "unit_id") pUnitId: String): List<OfferNative>? {
        val caches = query(
                OfferNative::class.java, { arrayOf(pUnitId) }, { arrayOf("=") },
                "cache_time DESC", null)
        return if (caches.isEmpty()) null else caches
    }

    fun getAllNative(): List<OfferNative> {
        return query(OfferNative::class.java, null, null,
                null, null)
    }

    fun getNativeOffer(@Column(columnName = "offer_id") pOfferId: String, @Column(columnName = "unit_id") pUnitId: String): OfferNative? {
        val caches = query(OfferNative::class.java, { arrayOf(pOfferId, pUnitId) }, null,
                null, 1)
        if (!caches.isEmpty()) {
            return caches[0]
        }
        return null
    }

    /**
     * The key lambda lists offer id before unit id, matching this method's parameter order rather
     * than the unit-first order used for interstitials.
     */
    fun updateOrAddNative(pOfferNative: OfferNative, @Column(columnName = "offer_id") offerId: String = pOfferNative.offerId,
                          @Column(columnName = "unit_id") unitId: String = pOfferNative.unitId) {
        if (getNativeOffer(offerId, unitId) == null) {
            insert(pOfferNative)
        } else {
            update(pOfferNative, { arrayOf(offerId, unitId) }, null)
        }
    }
}
