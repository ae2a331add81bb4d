/*
 * Forwards each invocation to RoomDetailVM.onDismissEndTaskConfirmDialog, giving it a no-argument
 * function type.
 */
package com.solvotor.create.ui.room

internal class DismissEndTaskConfirmRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onDismissEndTaskConfirmDialog()
    }
}
