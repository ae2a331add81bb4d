/*
 * Provides a no-argument adapter that forwards each invocation to
 * RoomDetailVM.onTaskDropdownClick.
 */
package com.solvotor.create.ui.room

internal class TaskDropdownClickRef2(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onTaskDropdownClick()
    }
}
