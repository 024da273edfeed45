package app.offer.cache

import app.cache.dao.RewardVideoDao
import app.database.RxDatabase
import app.offer.OfferRewardVideo
import app.offer.OfferVideo

internal object VideoCache {
  private val videoRepository: RewardVideoDao = RxDatabase.instance.getRewardVideoDao()

  fun saveVideo(video: OfferRewardVideo) {
    videoRepository.cacheRewardVideo(video)
  }

  /**
   * A null video skips the DAO and returns null. Otherwise its cached row (unit and offer id)
   * is removed.
   */
  fun removeVideo(video: OfferVideo?): Unit? =
    video?.run { videoRepository.removeCache(video.unitId, video.offerId) }

  fun getVideo(unitId: String?): OfferRewardVideo? {
    return videoRepository.getRewardVideoByUnitId(unitId)
  }
}
