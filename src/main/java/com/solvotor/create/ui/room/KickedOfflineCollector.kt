/*
 * Flags the room activity as being in login-conflict state when a kicked-offline event arrives, as
 * long as the activity is still alive.
 */
package com.solvotor.create.ui.room

import event.KickedOfflineEvent
import kotlinx.coroutines.flow.FlowCollector

internal class KickedOfflineCollector<T>(private val activity: RoomDetailActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws for any other value, so this collector depends on an upstream filter
        // letting only kicked-offline events through.
        val offline = value as KickedOfflineEvent
        // The flag is set only once, and repeated events return here without doing anything.
        if (activity.isFinishing || activity.isDestroyed || RoomDetailActivity.isLoginConflictState(activity)) {
            return
        }
        RoomDetailActivity.setLoginConflictOf(activity, true)
    }
}
