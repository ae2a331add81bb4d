/*
 * No-argument callback that first reports the message's task id to onSelect, then writes that same
 * message into the shared state through setMessageState.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState

private class SelectAndRefresh(
    private val onSelect: (Long) -> Unit,
    private val message: MainChatMessageItem,
    private val state: MutableState<MainChatMessageItem>
) : () -> Unit {
    override fun invoke() {

        onSelect(message.getTaskId())
        setMessageState(state, message)
    }
}
