/*
 * Adapts RoomDetailVM.ensureRoomStoryContentLoaded into a no-argument function value, and each
 * invocation delegates to it directly.
 */
package com.solvotor.create.ui.room

internal class EnsureStoryContentLoadedRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.ensureRoomStoryContentLoaded()
    }
}
