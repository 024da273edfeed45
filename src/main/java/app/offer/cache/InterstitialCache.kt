package app.offer.cache

import app.cache.dao.InterstitialDao
import app.database.RxDatabase
import app.offer.OfferInterstitial
import app.offer.OfferVideo

internal object InterstitialCache {
  private val interstitialRepository: InterstitialDao =
    RxDatabase.instance.getInterstitialDao()

  fun getInterstitial(unitId: String?): OfferInterstitial? {
    return interstitialRepository.getInterstitialByUnitId(unitId)
  }

  fun saveInterstitial(inter: OfferInterstitial) {
    interstitialRepository.cacheInterstitial(inter)
  }

  /**
   * A null offerVideo skips the DAO and returns null. Otherwise its cached row (unit and offer
   * id) is removed and Unit is returned.
   */
  fun removeInterstitial(offerVideo: OfferVideo?): Unit? =
    offerVideo?.run {
      interstitialRepository.removeCache(offerVideo.unitId, offerVideo.offerId)
    }
}
