/*
 * Stores reward video offers through BaseDao, keyed by the pair of unit_id and offer_id.
 * cacheRewardVideo looks the offer up first, then either updates the matching row or inserts a new
 * one. The read methods query with a limit of one and return that row, or null when nothing
 * matches.
 */
package app.cache.dao

import app.offer.OfferBase
import app.offer.OfferRewardVideo
import database.annotation.Column
import database.schema.BaseDao
import database.schema.DatabaseHelper

class RewardVideoDao(db: DatabaseHelper) : BaseDao(db) {

    fun cacheRewardVideo(
        video: OfferBase,
        @Column(columnName = "unit_id") unitId: String = video.unitId,
        @Column(columnName = "offer_id") offerId: String = video.offerId
    ) {
        if (getByOffer(video) != null) {
            update(video, { arrayOf(unitId, offerId) }, null)
        } else {
            insert(video)
        }
    }

    fun getByOffer(
        offer: OfferBase,
        @Column(columnName = "unit_id") unitId: String = offer.unitId,
        @Column(columnName = "offer_id") offerId: String = offer.offerId
    ): OfferRewardVideo? {
        return query(OfferRewardVideo::class.java, { arrayOf(unitId, offerId) }, null, null, 1)
            .run { if (isNotEmpty()) this[0] else null }
    }

    /**
     * A null unitId returns null at once without querying; otherwise the first row for that unit
     * is returned, with no sort order given to the query.
     */
    fun getRewardVideoByUnitId(@Column(columnName = "unit_id") unitId: String?): OfferRewardVideo? {
        if ((unitId == null)) {
            return null
        }
        return query(OfferRewardVideo::class.java, { arrayOf(unitId) }, null, null, 1)
            .run { if (isNotEmpty()) this[0] else null }
    }

    fun removeCache(
        @Column(columnName = "unit_id") unitId: String,
        @Column(columnName = "offer_id") offerId: String
    ) {
        delete(OfferRewardVideo::class.java, { arrayOf(unitId, offerId) }, null)
    }
}
