/*
 * Exposes RoomDetailVM.onChatInputRestoreConsumed as a no-argument callback, and every invocation
 * forwards directly to it.
 */
package com.solvotor.create.ui.room

internal class ChatInputRestoreConsumedRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.onChatInputRestoreConsumed()
    }
}
