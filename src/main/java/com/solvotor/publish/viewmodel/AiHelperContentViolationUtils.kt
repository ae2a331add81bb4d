/*
 * Recognises content-violation chat stream responses and rolls the chat list back after one. A
 * stream counts as a violation when its code equals violationCode. buildViolationResult copies the
 * list, removes the AI reply and its placeholder by id, and drops a trailing user message. It then
 * pairs the list with a toast text.
 */
package com.solvotor.publish.viewmodel

import com.solvotor.common.model.vo.AiHelperChatStreamVO
import com.solvotor.publish.model.AiHelperChatMessage
import com.solvotor.publish.model.AiHelperChatRole

internal object AiHelperContentViolationUtils {

    /**
     * Stream code that marks a response as a content violation.
     */
    const val violationCode = 901

    /**
     * Toast text used when the supplied message is null or blank.
     */
    const val defaultMessage = "内容违规"

    fun isViolationStream(stream: AiHelperChatStreamVO): Boolean = stream.code == violationCode

    /**
     * True as soon as any one of the seven fields is non-null. False only when all of them are
     * null.
     */
    fun hasStreamPayload(stream: AiHelperChatStreamVO): Boolean {
        return stream.messageId != null ||
            stream.role != null ||
            stream.content != null ||
            stream.done != null ||
            stream.sendMessageId != null ||
            stream.code != null ||
            stream.msg != null
    }

    fun buildViolationResult(
        messages: List<AiHelperChatMessage>,
        aiMessageId: String?,
        placeholderMessageId: String?,
        toastMessage: String?
    ): AiHelperContentViolationResult {
        // Works on a new list, so the caller's list is not modified.
        val nextMessages = messages.toMutableList()
        nextMessages.removeMessagesById(aiMessageId)
        nextMessages.removeMessagesById(placeholderMessageId)
        // Runs after both removals and drops only the last entry, and only when it is a user
        // message. User messages elsewhere in the list stay.
        if (nextMessages.lastOrNull()?.role == AiHelperChatRole.User) {
            nextMessages.removeAt(nextMessages.lastIndex)
        }
        // Null or blank toast text, for example "  ", falls back to defaultMessage. Any other text
        // is used as given.
        return AiHelperContentViolationResult(
            messages = nextMessages,
            toastMessage = toastMessage?.takeIf { it.isNotBlank() } ?: defaultMessage
        )
    }

    fun MutableList<AiHelperChatMessage>.removeMessagesById(messageId: String?) {
        // A null or blank id removes nothing, so a missing placeholder id is simply skipped.
        if (messageId.isNullOrBlank()) return
        val iterator = iterator()
        while (iterator.hasNext()) {
            // Removes every matching entry, not just the first. Entries with the same id but a
            // non-Ai role are kept.
            if (iterator.next().isAiMessageWithId(messageId)) {
                iterator.remove()
            }
        }
    }

    private fun AiHelperChatMessage.isAiMessageWithId(messageId: String?): Boolean {
        return role == AiHelperChatRole.Ai && id == messageId
    }
}
