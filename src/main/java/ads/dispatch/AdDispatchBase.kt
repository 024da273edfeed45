/*
 * Sends one ad request per call for a unit and returns the outcome through overridable hooks.
 * dispatchLoad builds the query from the unit id, adType(), bidFloor and a request id, and fetches
 * through AdServer.get on the ThreadPoolHelper pool. It then posts exactly one of onDataReceived
 * or onError; a JSONException thrown by onDataReceived is turned into onError with an
 * invalid-offer error. startTimeout and cancelTimeout share one main-looper Handler with this
 * instance's timeoutTask, so restarting replaces the pending timeout instead of adding a second
 * one.
 */
package ads.dispatch

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.network.ThreadPoolHelper
import app.offer.SettingEntity
import app.offer.TemplateEntity
import app.offer.cache.SettingCache
import app.offer.cache.TemplateCache
import com.alrebex.AdError
import com.alrebex.AdSdkProvider
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException

/**
 * Base of one ad request for a unit: the unit's load state (shared by every request for the unit),
 * request ids, a load timeout, the unit's setting and template, and the offer request to the ad
 * server. Results and the timeout arrive on the main thread.
 * Load states as the format loaders use them: 3 loading, 1 loaded, 2 failed, 0 never loaded.
 */
abstract class AdDispatchBase(private val unitId: String, val bidFloor: Double = 0.0) {

    /**
     * One Runnable per instance, so removeCallbacks in startTimeout and cancelTimeout removes only
     * this request's pending timeout, even though the Handler is shared by every instance.
     */
    private val timeoutTask = Runnable { onTimeout() }

    /** The format's ad type code (2 banner, 3 splash, 42 native, 287 interstitial, 94 reward video, 4 native icon, 5 flow icon). */
    abstract fun adType(): Int

    /** Starts a load; subclasses call it first. */
    open fun loadAd() {}

    /**
     * A fresh random UUID on each call; it is dispatchLoad's default request id and comes back as
     * the first argument of onDataReceived and onError, so the hooks can tell requests apart.
     */
    fun newRequestId(): String = UUID.randomUUID().toString()

    /**
     * A unit that has never had a state set reads 0.
     */
    val loadState: Int get() = loadStates[unitId] ?: 0

    /**
     * Writes the companion map, so the new state is seen at once by every instance for the same
     * unit id.
     */
    fun setLoadState(state: Int) {
        loadStates[unitId] = state
    }

    fun getContext(): Context = AdSdkProvider.getInstance().context

    /** The unit's template, a blank one when the server sent none. */
    fun template(): TemplateEntity = TemplateCache.getTemplate(unitId)

    /** The unit's setting, else the default setting of its format. */
    fun config(): SettingEntity = SettingCache.getSettingForUnit(unitId) ?: when (adType()) {
        // The code 287 (interstitial) and any unlisted code fall through to the else branch, which
        // is the interstitial default.
        2 -> SettingCache.defaultBannerSetting
        3 -> SettingCache.defaultSplashSetting
        42 -> SettingCache.defaultNativeSetting
        94 -> SettingCache.defaultRewardedVideoSetting
        4 -> SettingCache.defaultNativeIconSetting
        5 -> SettingCache.defaultFlowIconSetting
        else -> SettingCache.defaultIvSetting
    }

    /** Asks the ad server for the unit's offers; the JSON array goes to onDataReceived. */
    fun dispatchLoad(requestId: String = newRequestId()) {
        // Null values are dropped later by AdServer.get; bidFloor is sent as its Double string, so
        // the default 0.0 becomes "0.0".
        val params = mapOf("unit_id" to unitId, "ad_type" to adType(), "bid_floor" to bidFloor, "request_id" to requestId)
        ThreadPoolHelper.execute {
            val body = try {
                AdServer.get("/offer", params)
            } catch (e: Exception) {
                // Any failure of the request, such as a network error or a non-200 status, becomes
                // requestFailed with the exception text, and the return skips the success post so
                // only one hook runs.
                ThreadPoolHelper.post { onError(requestId, AdError.requestFailed(e.toString())) }
                return@execute
            }
            ThreadPoolHelper.post {
                try {
                    onDataReceived(requestId, body)
                } catch (e: JSONException) {
                    onError(requestId, AdError.invalidOffer())
                }
            }
        }
    }

    fun startTimeout(millis: Long) {
        // Removing first keeps at most one timeout pending: startTimeout(5000) at t=0 and again at
        // t=2000 fires once, at t=7000.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(timeoutTask, millis)
    }

    fun cancelTimeout() {
        mainHandler.removeCallbacks(timeoutTask)
    }

    open fun onTimeout() {}

    open fun onError(what: String, error: AdError) {}

    /** what is the request id; json is the server's offer array. */
    @Throws(JSONException::class)
    open fun onDataReceived(what: String, json: String) {}

    private companion object {
        val loadStates = ConcurrentHashMap<String, Int>()
        /**
         * Created on first use and bound to the main looper, so onTimeout always runs on the main
         * thread.
         */
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
