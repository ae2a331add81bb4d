/*
 * Waits 500 ms and then asks the room view model to reload everything. Cancelling the calling
 * coroutine during the wait skips the refresh.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RefreshRoomAfterDelay(private val activity: RoomDetailActivity) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        delay(500)
        activity.getRoomViewModelOf().refreshRoomAll()
    }
}
