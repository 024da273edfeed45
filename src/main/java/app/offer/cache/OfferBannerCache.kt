/*
 * Thin layer over the banner DAO, which is fetched from the database singleton when the object is
 * first used. Each call goes straight to the DAO with no in-memory copy, keyed by offer id plus
 * unit id or by unit id alone.
 */
package app.offer.cache

import app.cache.dao.BannerDao
import app.database.RxDatabase
import app.offer.OfferBanner

internal object OfferBannerCache {
  private val bannerRepository: BannerDao = RxDatabase.instance.getBannerDao()

  fun removeOfferBanner(pOfferId: String, pUnitId: String): Boolean =
      bannerRepository.deleteBanner(pOfferId, pUnitId)

  fun getOfferBanner(pOfferId: String, pUnitId: String): OfferBanner? =
      bannerRepository.getBannerOffer(pOfferId, pUnitId)

  fun getAllOfferBanners(): List<OfferBanner> = bannerRepository.getAllBanner()

  fun getOfferBannerForUnit(pUnitId: String): OfferBanner? =
      bannerRepository.getBannerByUnitId(pUnitId)

  fun saveOfferBanner(pOfferBanner: OfferBanner) {
    bannerRepository.updateOrAddBanner(pOfferBanner)
  }
}
