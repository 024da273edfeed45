/*
 * Stores and reads cached interstitial offers through BaseDao, keyed by unit id together with
 * offer id. cacheInterstitial is an upsert built on getByOffer, and each key lambda lists its
 * values in the same order as its method's @Column parameters.
 */
package app.cache.dao

import app.offer.OfferInterstitial
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class InterstitialDao(db: DatabaseHelper) : BaseDao(db) {

    /**
     * Both key values default to the ones in inter, so callers usually pass only the object. The
     * existence check always uses inter's own ids.
     */
    fun cacheInterstitial(
            inter: OfferInterstitial, @Column(columnName = "unit_id") unitId: String = inter.unitId,
            @Column(columnName = "offer_id") offerId: String = inter.offerId) {
        if (getByOffer(inter) != null) {
            update(inter, { arrayOf(unitId, offerId) }, null)
        } else {
            insert(inter)
        }
    }

    fun getByOffer(offer: OfferInterstitial, @Column(columnName = "unit_id") unitId: String = offer.unitId, @Column(columnName = "offer_id") offerId: String = offer.offerId): OfferInterstitial? {
        val caches = query(OfferInterstitial::class.java, { arrayOf(unitId, offerId) }, null, null, 1)
        if (!caches.isEmpty()) {
            return caches[0]
        }
        return null
    }

    /**
     * A null unit id returns null before any query runs; otherwise only the first matching row is
     * used.
     */
    fun getInterstitialByUnitId(@Column(columnName = "unit_id") unitId: String?): OfferInterstitial? {
        if (unitId == null) {
            return null
        }

        val caches = query(OfferInterstitial::class.java, { arrayOf(unitId) }, null, null, 1)
        if (!caches.isEmpty()) {
            return caches[0]
        }

        return null
    }

    fun removeCache(@Column(columnName = "unit_id") unitId: String, @Column(columnName = "offer_id") offerId: String) {
        delete(OfferInterstitial::class.java, { arrayOf(unitId, offerId) }, null)
    }
}
