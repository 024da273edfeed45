package app.offer.cache

import app.cache.dao.BannerDao
import app.database.RxDatabase
import app.offer.BannerOffer

/**
 * Each call goes straight to the banner DAO from RxDatabase. No copy is kept in memory, and offers
 * are keyed by offer and unit id.
 */
internal object OfferBannerCache {
  private val bannerRepository: BannerDao = RxDatabase.accessor.bannerDao

  fun containsOfferBanner(pOfferId: String, pUnitId: String): Boolean =
      bannerRepository.hasBannerForOffer(pOfferId, pUnitId)

  fun getOfferBanner(pOfferId: String, pUnitId: String): BannerOffer? =
      bannerRepository.getBannerByOfferAndUnit(pOfferId, pUnitId)

  fun getAllOfferBanners(): List<BannerOffer> = bannerRepository.allBanner

  fun getOfferBannerForUnit(pUnitId: String): BannerOffer? =
      bannerRepository.getLatestBannerByUnitId(pUnitId)

  fun saveOfferBanner(pOfferBanner: BannerOffer) {
    bannerRepository.updateOrAddBanner(pOfferBanner)
  }
}
