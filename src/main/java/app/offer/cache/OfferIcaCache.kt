/*
 * Stores ICA offers through a DAO fetched from the database singleton at first use. Each method
 * maps to one DAO call keyed by offer id or taking the whole offer, and nothing is kept in memory.
 */
package app.offer.cache

import app.cache.dao.IcaDao
import app.database.RxDatabase
import app.offer.OfferICA

internal object OfferIcaCache {
  private val offerIcaRepository: IcaDao = RxDatabase.instance.getIcaDao()

  fun saveOfferIca(offerICA: OfferICA) {
    offerIcaRepository.addOfferIca(offerICA)
  }

  fun getOfferIca(offerId: String): OfferICA? {
    return offerIcaRepository.getOfferIcaByOfferId(offerId)
  }

  fun removeOfferIca(offerId: String) {
    offerIcaRepository.deleteOfferIcaByOfferId(offerId)
  }

  fun updateOfferIca(offerICA: OfferICA) {
    offerIcaRepository.updateOfferIcaByOfferId(offerICA)
  }

  fun getAllOfferIcas(): List<OfferICA> {
    return offerIcaRepository.getInvalidOfferIcaAll()
  }
}
