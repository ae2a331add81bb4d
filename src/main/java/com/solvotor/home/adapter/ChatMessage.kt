/*
 * Models chat list entries as a closed set of message kinds; each kind's constructor supplies an
 * identity string that is also passed up to the base class.
 */
package com.solvotor.home.adapter

sealed class ChatMessage(
    open val identity: String
) {
    data class UserMessage(
        val msgId: String,
        val content: String?,
        val sendMessageId: String? = null,
        val aiMessageId: String? = null,
        override val identity: String = "user_$msgId"
    ) : ChatMessage(identity)

    data class AiMessage(
        val msgId: String,
        val content: String?,
        val aiMessageId: String? = null,
        val isStreaming: Boolean = false,
        val showLoading: Boolean = false,
        override val identity: String = "ai_$msgId"
    ) : ChatMessage(identity)

    data class Prologue(
        val content: String?,
        override val identity: String = "prologue"
    ) : ChatMessage(identity)

    data class Remark(
        val name: String?,
        val content: String?,
        override val identity: String = "remark"
    ) : ChatMessage(identity)
}
