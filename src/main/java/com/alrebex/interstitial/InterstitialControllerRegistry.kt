package com.alrebex.interstitial

/**
 * Holds one controller per unitId; registering again replaces it. A null unitId matches nothing.
 */
internal object InterstitialControllerRegistry {

    private val controllers = HashMap<String, InterstitialAd2>()

    fun register(unitId: String, controller: InterstitialAd2) {
        controllers[unitId] = controller
    }

    fun unregister(unitId: String?) {
        controllers.remove(unitId)
    }

    fun getController(unitId: String?): InterstitialAd2? {
        return controllers[unitId]
    }
}
