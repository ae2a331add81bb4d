/*
 * Detects content-violation replies in streamed AI chat chunks and prunes the chat list when one
 * arrives. buildViolationResult copies the list, strips matching AI messages through
 * removeItemsByMessageId, and pairs the result with a toast text.
 */
package com.solvotor.home.viewmodel

import com.solvotor.common.model.vo.AiHelperChatStreamVO
import com.solvotor.home.adapter.ChatMessage

object ChatViolationFilter {
    const val CONTENT_VIOLATION_CODE = 901
    const val defaultToastMessage = "内容违规"

    fun isCodeViolation(stream: AiHelperChatStreamVO): Boolean =
        stream.code == CONTENT_VIOLATION_CODE

    /**
     * True when any of the seven fields is non-null; an all-null chunk counts as empty.
     */
    fun hasAnyPayload(stream: AiHelperChatStreamVO): Boolean =
        stream.messageId != null ||
            stream.role != null ||
            stream.content != null ||
            stream.done != null ||
            stream.sendMessageId != null ||
            stream.code != null ||
            stream.msg != null

    fun buildViolationResult(
        chatItems: List<ChatMessage>,
        sendMessageId: String?,
        messageId: String?,
        aliasMessageId: String?
    ): ChatContentViolationResult {
        val removeIds = listOf(sendMessageId, messageId)
        val mutable = chatItems.toMutableList()
        for (id in removeIds) {
            removeItemsByMessageId(mutable, id)
        }
        // Only one trailing user message is dropped, e.g. [User, AI a] with messageId a becomes
        // empty.
        if (mutable.lastOrNull() is ChatMessage.UserMessage) {
            mutable.removeAt(mutable.lastIndex)
        }

        // A non-blank aliasMessageId becomes the toast text; otherwise the default is used.
        val toastMessage = aliasMessageId?.takeIf { it.isNotBlank() } ?: defaultToastMessage
        return ChatContentViolationResult(
            chatItems = mutable,
            toastMessage = toastMessage
        )
    }

    fun removeItemsByMessageId(
        chatItems: MutableList<ChatMessage>,
        messageId: String?
    ) {
        // Null or blank ids are skipped, so they never match AI messages.
        if (messageId.isNullOrBlank()) return
        chatItems.removeAll { item -> matchesMessageId(messageId, item) }
    }

    /**
     * Only AiMessage items can match, so sendMessageId never removes a UserMessage.
     */
    private fun matchesMessageId(messageId: String?, item: ChatMessage): Boolean =
        item is ChatMessage.AiMessage && item.msgId == messageId
}
