/*
 * Maps each unit id to one RewardVideoAd in memory; registering an id again replaces its
 * controller, and looking up an unknown id returns null.
 */
package com.alrebex.reward

internal object ControllerRegistry {

    private val controllers = HashMap<String, RewardVideoAd>()

    fun register(unitId: String, controller: RewardVideoAd) {
        controllers[unitId] = controller
    }

    fun unregister(unitId: String?) {
        controllers.remove(unitId)
    }

    fun getController(unitId: String?): RewardVideoAd? {
        return controllers[unitId]
    }

}
