package app.offer.cache

import app.cache.dao.FlowIconDao
import app.database.RxDatabase
import app.offer.InterstitialEntity
import app.offer.SettingEntity

/**
 * This is a plain pass-through to the flow icon DAO. The lookup also needs the unit's setting,
 * which is handed on unchanged.
 */
internal object OfferFlowIconCache {
  private val flowIconRepository: FlowIconDao = RxDatabase.accessor.flowIconDao

  /**
   * Unlike saveFlowIcon, this returns the entity that the DAO hands back after the insert.
   */
  fun insertFlowIcon(offerFlowIcon: InterstitialEntity): InterstitialEntity =
      flowIconRepository.insertOfferAndGet(offerFlowIcon)

  fun saveFlowIcon(offerFlowIcon: InterstitialEntity) {
    flowIconRepository.addOrUpdateOffer(offerFlowIcon)
  }

  fun updateFlowIcon(offerFlowIcon: InterstitialEntity) {
    flowIconRepository.updateOfferById(offerFlowIcon)
  }

  fun getFlowIconForSetting(setting: SettingEntity, unitId: String): InterstitialEntity? =
      flowIconRepository.getEffectiveOfferByUnitId(setting, unitId)
}
