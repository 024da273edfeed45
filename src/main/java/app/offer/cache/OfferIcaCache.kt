package app.offer.cache

import app.cache.dao.IcaDao
import app.database.RxDatabase
import app.offer.BannerEntity

/**
 * Each call goes straight to the ICA DAO. The offer id is the key for lookup, update and removal.
 */
internal object OfferIcaCache {
  private val offerIcaRepository: IcaDao = RxDatabase.accessor.offerIcaDao

  fun saveOfferIca(offerICA: BannerEntity) {
    offerIcaRepository.addOfferIca(offerICA)
  }

  fun getOfferIca(offerId: String): BannerEntity? {
    return offerIcaRepository.getOfferIcaByOfferId(offerId)
  }

  fun removeOfferIca(offerId: String) {
    offerIcaRepository.deleteOfferIcaByOfferId(offerId)
  }

  fun updateOfferIca(offerICA: BannerEntity) {
    offerIcaRepository.updateOfferIcaByOfferId(offerICA)
  }

  fun getAllOfferIcas(): List<BannerEntity> {
    return offerIcaRepository.getInvalidOfferIcaAll()
  }
}
