/*
 * Wraps RoomDetailVM.onTaskDropdownClick as a no-argument callback that forwards each invocation.
 */
package com.solvotor.create.ui.room

internal class TaskDropdownClickRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onTaskDropdownClick()
    }
}
