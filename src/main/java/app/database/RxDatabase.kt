/*
 * Declares the local database of settings, templates and per-format ad offers, and hands out one
 * shared instance built on first use. Each getter wraps that same database in a DAO.
 */
package app.database

import app.cache.dao.BannerDao
import app.cache.dao.FlowIconDao
import app.cache.dao.IcaDao
import app.cache.dao.InterstitialDao
import app.cache.dao.NativeDao
import app.cache.dao.NativeIconDao
import app.cache.dao.RewardVideoDao
import app.cache.dao.SettingDao
import app.cache.dao.SplashDao
import app.cache.dao.TemplateDao
import app.offer.OfferICA
import app.offer.OfferBanner
import app.offer.OfferInterstitial
import app.offer.OfferNative
import app.offer.OfferFlowIcon
import app.offer.OfferNativeIcon
import app.offer.OfferRewardVideo
import app.offer.OfferSplash
import app.offer.SettingEntity
import app.offer.TemplateEntity
import com.alrebex.AdSdkProvider
import database.annotation.Database
import database.schema.DatabaseBuilder
import database.schema.DatabaseHelper

/**
 * Ten entity classes are registered here, and ten getters below hand out a DAO over this one
 * database.
 */
@Database(
    name = "rxsdk.db",
    version = 4,
    entities = [
        SettingEntity::class,
        OfferRewardVideo::class,
        OfferBanner::class,
        OfferSplash::class,
        OfferICA::class,
        OfferInterstitial::class,
        OfferNative::class,
        OfferFlowIcon::class,
        OfferNativeIcon::class,
        TemplateEntity::class
    ]
)
class RxDatabase : DatabaseHelper() {

    /**
     * Every getter builds a new DAO bound to this database on each call, so DAO objects are not
     * cached.
     */
    fun getBannerDao(): BannerDao = BannerDao(this)

    fun getFlowIconDao(): FlowIconDao = FlowIconDao(this)

    fun getIcaDao(): IcaDao = IcaDao(this)

    fun getInterstitialDao(): InterstitialDao = InterstitialDao(this)

    fun getNativeDao(): NativeDao = NativeDao(this)

    fun getNativeIconDao(): NativeIconDao = NativeIconDao(this)

    fun getRewardVideoDao(): RewardVideoDao = RewardVideoDao(this)

    fun getSettingDao(): SettingDao = SettingDao(this)

    fun getSplashDao(): SplashDao = SplashDao(this)

    fun getTemplateDao(): TemplateDao = TemplateDao(this)

    companion object DatabaseAccessor {

        // The companion reads InstanceHolder.database when it is initialized, so this is where the
        // holder's one-time build is triggered.
        val instance: RxDatabase = InstanceHolder.database
    }

    /**
     * The holder object makes the build run under JVM class initialization, which happens once and
     * is thread-safe. If init throws, later access to the class fails.
     */
    private object InstanceHolder {

        /**
         * Assigned exactly once in init below, so every reader of instance gets this same object.
         */
        val database: RxDatabase

        init {
            // AdSdkProvider must already hold a context before instance is first read, because this
            // block runs only once.
            val context = AdSdkProvider.getInstance().context
            database = DatabaseBuilder.Builder(context)
                .build(RxDatabase::class.java)
        }
    }
}
