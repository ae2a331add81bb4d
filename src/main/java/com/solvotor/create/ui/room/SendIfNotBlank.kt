/*
 * No-argument callback that passes the message's sender user id to onSend only when that id has a
 * non-whitespace character.
 */
package com.solvotor.create.ui.room

private class SendIfNotBlank(
    private val message: MainChatMessageItem,
    private val onSend: (String) -> Unit
) : () -> Unit {
    override fun invoke() {

        if (message.getSenderUserId().isNotBlank()) onSend(message.getSenderUserId())
    }
}
