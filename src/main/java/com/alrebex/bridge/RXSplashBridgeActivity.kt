package com.alrebex.bridge

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ba.AdInfo
import com.alrebex.AdError
import com.alrebex.open.R
import ja.RXBridgeSplashListener
import wc.AppInfo
import wc.SdkLogger

/**
 * Hosts a single splash ad for the unit id passed in the intent, forwards its events to the
 * listener registered for that id, and closes itself whenever the ad ends or cannot be shown.
 */
class RXSplashBridgeActivity : Activity() {

    private var splashListener: SplashAdListener? = null

    private val bridgeListener = object : RXBridgeSplashListener {
        override fun onClick(adInfo: AdInfo) {
            SdkLogger.log("Bridge Splash onClick")
            splashListener?.onAdShown(adInfo.toInfoString())
        }

        override fun onDismiss(adInfo: AdInfo) {
            SdkLogger.log("Bridge Splash onDismiss")
            splashListener?.onAdClosed(adInfo.toInfoString())
            // The screen only exists to host the ad, so it closes once the ad is dismissed.
            finish()
        }

        override fun onShowSuccess(adInfo: AdInfo) {
            SdkLogger.log("Bridge Splash onShowSuccess")
            splashListener?.onAdTimeout(adInfo.toInfoString())
        }

        override fun onShowFailure(adInfo: AdInfo, error: AdError) {
            SdkLogger.log("Bridge Splash onShowFailure==>$error")
            splashListener?.onAdShowFailed(adInfo.toInfoString(), error.msg)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.roulax_activity_bridge_splash)

        // The app's own icon and name fill the screen around the ad container.
        findViewById<ImageView>(R.id.rx_bridge_splash_game_icon).setImageDrawable(
            AppInfo.getAppIcon(this)
        )
        findViewById<TextView>(R.id.rx_bridge_splash_game_name).text = AppInfo.getAppName(this)


        val unitId = intent.getStringExtra("unit_id")
        // Looked up before the empty check so that this failure can still be reported to whatever
        // listener is registered.
        splashListener = RxSdkBridge.getSplashListener(unitId)

        if (TextUtils.isEmpty(unitId)) {
            SdkLogger.log("Bridge Splash unit_id isEmpty")
            val adInfo = AdInfo("unknown")
            splashListener?.onAdShowFailed(
                adInfo.toString(),
                AdError.UNIT_ID_EMPTY.msg
            )
            finish()
            return
        }

        // TextUtils.isEmpty is also true for null, so unitId is non-null here.
        val rxSplash = RxSdkBridge.getSplashAd(unitId!!)
        if (rxSplash == null) {
            SdkLogger.log("Bridge RXSplashAd is null")
            splashListener?.onAdShowFailed(AdInfo(unitId).toString(), "Bridge RXSplashAd is null")
            finish()
            return
        }
        rxSplash.setEventListener(bridgeListener)


        val showView = rxSplash.getSplashView(this@RXSplashBridgeActivity)
        if (showView != null) {
            val container = findViewById<FrameLayout>(R.id.rx_bridge_splash_container)
            container.addView(showView)
        } else {
            // Without a view there is nothing to host, so the failure is reported and the screen
            // closes.
            SdkLogger.log("Bridge Splash view isEmpty")
            splashListener?.onAdShowFailed(
                AdInfo(unitId).toString(),
                "Bridge Splash view is null"
            )
            finish()
        }
    }
}
