package app.offer.cache

import app.cache.dao.RewardVideoDao
import app.database.RxDatabase
import app.offer.OfferRewardVideo
import app.offer.VideoEntity

internal object VideoCache {
  private val videoRepository: RewardVideoDao = RxDatabase.accessor.rewardVideoDao

  fun saveVideo(video: VideoEntity) {
    videoRepository.cacheRewardVideo(video)
  }

  /**
   * A null video skips the DAO and returns null. Otherwise its endCardCta and adTracking go to
   * removeCache.
   */
  fun cacheVideo(video: VideoEntity?): Unit? =
    video?.run { videoRepository.removeCache(video.endCardCta, video.adTracking) }

  fun getVideo(unitId: String?): OfferRewardVideo? {
    return videoRepository.getRewardVideoByUnitId(unitId)
  }
}
