/*
 * Caches native icon offers through BaseDao under an offer id and unit id pair. Lookups return the
 * first row or null, and deletes report whether anything was removed. updateOrAddNativeIcon
 * chooses insert or update from getNativeIconOffer.
 */
package app.cache.dao

import app.offer.OfferNativeIcon
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class NativeIconDao(db: DatabaseHelper) : BaseDao(db) {

    fun deleteNativeIcon(@Column(columnName = "offer_id") pOfferId: String, @Column(columnName = "unit_id") pUnitId: String): Boolean {
        val count = delete(OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }, null)

        return count > 0
    }

    fun getNativeIconOffer(@Column(columnName = "offer_id") pOfferId: String, @Column(columnName = "unit_id") pUnitId: String): OfferNativeIcon? {
        val caches = query(OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }, null,
                null, 1)
        if (!caches.isEmpty()) {
            return caches[0]
        }
        return null
    }

    fun getAllNativeIcon(): List<OfferNativeIcon> {
        return query(OfferNativeIcon::class.java, null, null,
                null, null)
    }

    /**
     * No row limit is given, so every match is read, sorted by cache_time descending. Only the
     * first row, the latest cached icon for the unit, is returned.
     */
    fun getNativeIconByUnitId(@Column(columnName = "unit_id") pUnitId: String): OfferNativeIcon? {
        val caches = query(OfferNativeIcon::class.java, { arrayOf(pUnitId) }, { arrayOf("=") },
                "cache_time DESC", null)

        if (!caches.isEmpty()) {
            return caches[0]
        }

        return null
    }

    fun updateOrAddNativeIcon(pOfferNativeIcon: OfferNativeIcon, @Column(columnName = "offer_id") offerId: String = pOfferNativeIcon.offerId,
                              @Column(columnName = "unit_id") unitId: String = pOfferNativeIcon.unitId) {
        // The existence check reads the ids from the object itself, while the update below matches
        // on the offerId and unitId parameters. With the defaults, both pairs are equal.
        val nativeIcon: OfferNativeIcon? = getNativeIconOffer(pOfferNativeIcon.offerId,
                pOfferNativeIcon.unitId)
        if (nativeIcon == null) {
            insert(pOfferNativeIcon)
        } else {
            update(pOfferNativeIcon, { arrayOf(offerId, unitId) }, null)
        }
    }

}
