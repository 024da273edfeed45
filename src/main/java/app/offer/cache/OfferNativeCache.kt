/*
 * Delegates native offers to a DAO fetched from the database singleton at first use, with no
 * caching of its own. Removal goes by a unique id, single lookups go by offer and unit id, and the
 * per-unit lookup can return null.
 */
package app.offer.cache

import app.cache.dao.NativeDao
import app.database.RxDatabase
import app.offer.OfferNative

internal object OfferNativeCache {
  private val nativeRepository: NativeDao = RxDatabase.instance.getNativeDao()

  fun removeNative(pUniqueId: String): Boolean = nativeRepository.deleteNative(pUniqueId)

  fun getNativesForUnit(pUnitId: String): List<OfferNative>? =
      nativeRepository.getNativeByUnitId(pUnitId)

  fun getAllNatives(): List<OfferNative> = nativeRepository.getAllNative()

  fun getNative(
    pOfferId: String,
    pUnitId: String,
  ): OfferNative? = nativeRepository.getNativeOffer(pOfferId, pUnitId)

  fun saveNative(pOfferNative: OfferNative) {
    nativeRepository.updateOrAddNative(pOfferNative)
  }
}
