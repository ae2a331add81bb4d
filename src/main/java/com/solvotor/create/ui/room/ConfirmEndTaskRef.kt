/*
 * Turns RoomDetailVM.onConfirmEndTaskClick into a no-argument function value that forwards each
 * call.
 */
package com.solvotor.create.ui.room

internal class ConfirmEndTaskRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onConfirmEndTaskClick()
    }
}
