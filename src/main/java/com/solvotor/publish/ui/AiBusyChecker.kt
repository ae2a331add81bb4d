/*
 * Checks chat messages for an AI reply that is still streaming or loading.
 */
package com.solvotor.publish.ui

import com.solvotor.publish.model.AiHelperChatMessage
import com.solvotor.publish.model.AiHelperChatRole

object AiBusyChecker {
    const val BUSY_MESSAGE = "正在回复中，请稍后"

    /**
     * Stops at the first matching message; an empty list gives false.
     */
    fun hasStreamingAiMessage(messages: List<AiHelperChatMessage>): Boolean {
        return messages.any { message ->
            message.role == AiHelperChatRole.Ai && (message.isStreaming || message.showLoading)
        }
    }
}
