/*
 * Adapts RoomDetailVM.onToggleInspirationBtn into a no-argument function value that forwards every
 * invocation.
 */
package com.solvotor.create.ui.room

internal class ToggleInspirationRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onToggleInspirationBtn()
    }
}
