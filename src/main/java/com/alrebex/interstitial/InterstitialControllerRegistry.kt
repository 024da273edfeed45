/*
 * Maps unit ids to their interstitial controllers; registering an id again replaces the previous
 * controller.
 */
package com.alrebex.interstitial

internal object InterstitialControllerRegistry {

    private val controllers = HashMap<String, InterstitialController>()

    fun register(unitId: String, controller: InterstitialController) {
        controllers[unitId] = controller
    }

    /**
     * A null id matches no entry, since register only stores non-null ids.
     */
    fun unregister(unitId: String?) {
        controllers.remove(unitId)
    }

    fun getController(unitId: String?): InterstitialController? {
        return controllers[unitId]
    }
}
