/*
 * Renders the messages in messageData as a full-screen list, sends item actions to onAction, and
 * passes each selected message id, with the shared selectedMessageId state, to assignDeleteTarget.
 */
package com.solvotor.message.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class MessageListContent(
    private val messageData: MessageData,
    private val onAction: (Int, String, String) -> Unit,
    private val selectedMessageId: MutableState<String>
) {
    @Composable
    fun Content() {
        showMessageList(
            messages = messageData.messages,
            onAction = onAction,
            // Selection callback is created once and kept across recompositions
            onMessageSelected = remember {
                { messageId: String -> assignDeleteTarget(selectedMessageId, messageId) }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
