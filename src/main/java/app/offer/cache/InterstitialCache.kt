package app.offer.cache

import app.cache.dao.InterstitialDao
import app.database.RxDatabase
import app.offer.FlowIconEntity
import app.offer.OfferVideo

internal object InterstitialCache {
  private val interstitialRepository: InterstitialDao =
    RxDatabase.accessor.interstitialDao

  fun getInterstitial(unitId: String?): FlowIconEntity? {
    return interstitialRepository.getInterstitialByUnitId(unitId)
  }

  fun saveInterstitial(inter: FlowIconEntity) {
    interstitialRepository.saveInterstitial(inter)
  }

  /**
   * A null offerVideo skips the DAO and returns null. Otherwise its endCardCta and adTracking go
   * to removeCache and Unit is returned.
   */
  fun cacheInterstitialResult(offerVideo: OfferVideo?): Unit? =
    offerVideo?.run {
      interstitialRepository.removeCache(offerVideo.endCardCta, offerVideo.adTracking)
    }
}
