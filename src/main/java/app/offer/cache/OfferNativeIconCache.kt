/*
 * Delegates native-icon offers to a DAO taken from the database singleton at first use, and keeps
 * nothing in memory. Offers are addressed by offer id plus unit id, and removeNativeIcon passes on
 * the DAO's Boolean.
 */
package app.offer.cache

import app.cache.dao.NativeIconDao
import app.database.RxDatabase
import app.offer.OfferNativeIcon

internal object OfferNativeIconCache {
  private val nativeIconRepository: NativeIconDao = RxDatabase.instance.getNativeIconDao()

  fun removeNativeIcon(
    pOfferId: String,
    pUnitId: String,
  ): Boolean = nativeIconRepository.deleteNativeIcon(pOfferId, pUnitId)

  fun getNativeIcon(
    pOfferId: String,
    pUnitId: String,
  ): OfferNativeIcon? = nativeIconRepository.getNativeIconOffer(pOfferId, pUnitId)

  fun getAllNativeIcons(): List<OfferNativeIcon> = nativeIconRepository.getAllNativeIcon()

  /**
   * Unlike the paired lookup, this takes only the unit id and yields at most one icon.
   */
  fun getNativeIconForUnit(pUnitId: String): OfferNativeIcon? =
      nativeIconRepository.getNativeIconByUnitId(pUnitId)

  fun saveNativeIcon(pOfferNativeIcon: OfferNativeIcon) {
    nativeIconRepository.updateOrAddNativeIcon(pOfferNativeIcon)
  }
}
