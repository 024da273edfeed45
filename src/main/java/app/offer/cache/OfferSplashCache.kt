/*
 * Forwards splash offers to a DAO taken from the database singleton at first use.
 * getOfferSplashForSetting and loadOfferSplash take the same arguments but call different DAO
 * queries: the show query and the effective query.
 */
package app.offer.cache

import app.cache.dao.SplashDao
import app.database.RxDatabase
import app.offer.OfferSplash
import app.offer.SettingEntity

internal object OfferSplashCache {
  private val splashRepository: SplashDao = RxDatabase.instance.getSplashDao()

  fun saveOfferSplash(offerSplash: OfferSplash) {
    splashRepository.addOrUpdateOffer(offerSplash)
  }

  fun getOfferSplashForSetting(
      setting: SettingEntity,
      unitId: String
  ): OfferSplash? = splashRepository.getShowOfferByUnitId(setting, unitId)

  fun removeOfferSplash(offerId: String, unitId: String) {
    splashRepository.deleteOfferByOfferId(offerId, unitId)
  }

  fun loadOfferSplash(
      setting: SettingEntity,
      unitId: String
  ): OfferSplash? = splashRepository.getEffectiveOfferByUnitId(setting, unitId)
}
