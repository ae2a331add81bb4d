/*
 * Lets callers hold RoomDetailVM.consumeShowVoteDialog as a plain no-argument callback that
 * forwards each call.
 */
package com.solvotor.create.ui.room

internal class ConsumeShowVoteDialogRef(private val receiver: RoomDetailVM) : () -> Unit {
    override fun invoke() {
        receiver.consumeShowVoteDialog()
    }
}
