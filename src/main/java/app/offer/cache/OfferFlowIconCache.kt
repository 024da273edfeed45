/*
 * Passes flow-icon offers straight to a DAO taken from the database singleton at first use, and
 * holds no state of its own. insertFlowIcon returns the DAO's result, and lookups take a
 * SettingEntity along with the unit id.
 */
package app.offer.cache

import app.cache.dao.FlowIconDao
import app.database.RxDatabase
import app.offer.OfferFlowIcon
import app.offer.SettingEntity

internal object OfferFlowIconCache {
  private val flowIconRepository: FlowIconDao = RxDatabase.instance.getFlowIconDao()

  fun insertFlowIcon(offerFlowIcon: OfferFlowIcon): OfferFlowIcon =
      flowIconRepository.addOfferAndGet(offerFlowIcon)

  fun saveFlowIcon(offerFlowIcon: OfferFlowIcon) {
    flowIconRepository.addOrUpdateOffer(offerFlowIcon)
  }

  fun updateFlowIcon(offerFlowIcon: OfferFlowIcon) {
    flowIconRepository.updateOfferById(offerFlowIcon)
  }

  fun getFlowIconForSetting(setting: SettingEntity, unitId: String): OfferFlowIcon? =
      flowIconRepository.getEffectiveOfferByUnitId(setting, unitId)
}
