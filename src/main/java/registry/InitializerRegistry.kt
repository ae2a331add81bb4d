package registry

import android.app.Activity

/**
 * App-wide initializers registered at start-up (SolvotorApp). Each one runs when it is registered,
 * and an action from the H5 bridge goes to the first one that handles it.
 */
object InitializerRegistry {

    interface Initializer {
        fun initialize()

        /** True when this initializer handled the H5 action. */
        fun handleAction(activity: Activity, actionType: String, dataJson: String): Boolean = false
    }

    private val initializers = mutableListOf<Initializer>()

    @Synchronized
    fun register(initializer: Initializer) {
        initializers += initializer
        initializer.initialize()
    }

    @Synchronized
    fun handleAction(activity: Activity, actionType: String, dataJson: String): Boolean =
        initializers.any { it.handleAction(activity, actionType, dataJson) }
}
