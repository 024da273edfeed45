package app.offer.cache

import app.cache.dao.NativeDao
import app.database.RxDatabase
import app.offer.IcaEntity

/**
 * This is a pass-through to the native DAO. A unit id maps to a list of natives, and that result
 * may be null.
 */
internal object OfferNativeCache {
  private val nativeRepository: NativeDao = RxDatabase.accessor.nativeDao

  fun containsNative(pUniqueId: String): Boolean = nativeRepository.deleteNative(pUniqueId)

  fun getNativesForUnit(pUnitId: String): List<IcaEntity>? =
      nativeRepository.getNativesByUnitId(pUnitId)

  fun getAllNatives(): List<IcaEntity> = nativeRepository.allNative

  fun getNative(
    pOfferId: String,
    pUnitId: String,
  ): IcaEntity? = nativeRepository.getNativeByOffer(pOfferId, pUnitId)

  fun saveNative(pOfferNative: IcaEntity) {
    nativeRepository.saveNative(pOfferNative)
  }
}
