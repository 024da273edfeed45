/*
 * Keeps per-offer ICA records keyed by offer_id, with an invalid_time column used to select rows
 * by timestamp. Every method goes through an inherited helper, using offer_id or invalid_time as
 * the where value.
 */
package app.cache.dao

import app.offer.OfferICA
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class IcaDao(db: DatabaseHelper) : BaseDao(db) {

    fun getOfferIcaByOfferId(@Column(columnName = "offer_id") offerId: String): OfferICA? {
        val list: List<OfferICA> = query(OfferICA::class.java, { arrayOf(offerId) }, null, null, 1)

        return if (list.isNotEmpty()) {
            list[0]
        } else null
    }

    fun addOfferIca(offerICA: OfferICA) {
        insert(offerICA)
    }

    fun deleteOfferIcaByOfferId(@Column(columnName = "offer_id") offerId: String) {
        delete(OfferICA::class.java, { arrayOf(offerId) }, null)
    }

    fun getInvalidOfferIcaAll(@Column(columnName = "invalid_time") invalidCacheTime: Long = System.currentTimeMillis()): MutableList<OfferICA> {
        // Returns rows whose invalid_time is later than the given time, which defaults to now.
        return query(OfferICA::class.java, { arrayOf(invalidCacheTime) }, { arrayOf(">") }, null, null)
    }

    fun getRemoveAdsOffer(@Column(columnName = "invalid_time") invalidTime: Long = 0L): MutableList<OfferICA> {
        // With the default 0, returns every row whose invalid_time is anything other than 0.
        return query(OfferICA::class.java, { arrayOf(invalidTime) }, { arrayOf("!=") }, null, null)
    }

    fun updateOfferIcaByOfferId(offerICA: OfferICA,
                                @Column(columnName = "offer_id") offerId: String = offerICA.offerId) {
        update(offerICA, { arrayOf(offerId) }, null)
    }

}
