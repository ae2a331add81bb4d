/*
 * Animates a tip message by growing its content in steps, keeping it streaming until the end, then
 * marking it revealed.
 */
package com.solvotor.publish.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Reveals the tip text a few characters at a time, like typing.
internal suspend fun AiHelperViewModel.showEntryTipTyping(content: String, tipId: String) {
    var visible = 0
    val step = 2
    while (visible < content.length) {
        // Example: for length 5, the message shows 2, then 4, then 5 characters, clamped to the
        // end.
        visible = (visible + step).coerceAtMost(content.length)
        val partial = content.substring(0, visible)
        messagesState.update { currentMessages ->
            currentMessages.map { msg ->
                if (msg.id == tipId) {
                    msg.copy(content = partial, isStreaming = true)
                } else {
                    msg
                }
            }
        }
        delay(100)
    }
    markMessageRevealed(tipId)
}
