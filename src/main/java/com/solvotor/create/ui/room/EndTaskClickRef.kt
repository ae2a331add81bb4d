/*
 * Presents RoomDetailVM.onEndTaskClick as a no-argument callback that forwards every call.
 */
package com.solvotor.create.ui.room

internal class EndTaskClickRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onEndTaskClick()
    }
}
