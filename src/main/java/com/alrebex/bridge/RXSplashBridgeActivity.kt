/*
 * Hosts a splash ad for the unit id passed in the launching intent. It shows the app's icon and
 * name, then looks up both a listener and the ad from RxSdkBridge. The ad's view goes into a
 * container, and the ad's events are relayed to the listener through bridgeListener. A missing id,
 * a missing ad or a null view is reported as onAdShowFailed and finishes the activity at once.
 */
package com.alrebex.bridge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.AdError
import com.alrebex.open.R
import ja.SplashEventListener
import logging.SdkLogger
import sdk.AdInfo
import wc.AppInfo

class RXSplashBridgeActivity : Activity() {

    private var splashListener: SplashAdListener? = null

    /**
     * Relays the ad's events to the bridge listener by unit id; a dismiss or a show failure also
     * ends this activity, since it exists only to host the ad.
     */
    private val bridgeListener = object : SplashEventListener {
        override fun onClick(adInfo: AdInfo) {
            SdkLogger.log("Bridge Splash onClick")
            splashListener?.onAdExposed(adInfo.unitId)
        }

        override fun onDismiss(adInfo: AdInfo) {
            SdkLogger.log("Bridge Splash onDismiss")
            splashListener?.onAdClosed(adInfo.unitId)
            finish()
        }

        override fun onShowSuccess(adInfo: AdInfo) {
            SdkLogger.log("Bridge Splash onShowSuccess")
            splashListener?.onAdShown(adInfo.unitId)
        }

        override fun onShowFailure(adInfo: AdInfo, error: AdError) {
            SdkLogger.log("Bridge Splash onShowFailure==>$error")
            splashListener?.onAdShowFailed(adInfo.unitId, error.message)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.roulax_activity_bridge_splash)

        findViewById<ImageView>(R.id.rx_bridge_splash_game_icon).setImageDrawable(
            AppInfo.getAppIcon(this)
        )
        findViewById<TextView>(R.id.rx_bridge_splash_game_name).text = AppInfo.getAppName(this)


        val unitId = intent.getStringExtra("unit_id")
        // Looked up before the id is validated so that the empty-id failure below can still be
        // reported to a listener.
        splashListener = RxSdkBridge.getSplashListener(unitId ?: "")

        // TextUtils.isEmpty is true for both a missing extra and an empty string; with no usable
        // id, the failure is reported under "unknown".
        if (TextUtils.isEmpty(unitId)) {
            SdkLogger.log("Bridge Splash unit_id isEmpty")
            splashListener?.onAdShowFailed(
                "unknown",
                AdError.unitIdEmpty().message
            )
            finish()
            return
        }

        val rxSplash = RxSdkBridge.getSplashAd(unitId!!)
        if (rxSplash == null) {
            SdkLogger.log("Bridge RXSplashAd is null")
            splashListener?.onAdShowFailed(unitId, "Bridge RXSplashAd is null")
            finish()
            return
        }
        // The event listener is attached before the view is requested, so events raised once the
        // view is live reach bridgeListener.
        rxSplash.setEventListener(bridgeListener)


        val showView = rxSplash.getSplashView(this@RXSplashBridgeActivity)
        // A null view is treated as a show failure; the activity finishes without ever showing the
        // container.
        if (showView != null) {
            val container = findViewById<FrameLayout>(R.id.rx_bridge_splash_container)
            container.addView(showView)
        } else {
            SdkLogger.log("Bridge Splash view isEmpty")
            splashListener?.onAdShowFailed(
                unitId,
                "Bridge Splash view is null"
            )
            finish()
        }
    }
}
