/*
 * Immutable record of one AI helper chat message: id, role and content, plus flags and generate
 * state defaulting to off, None or null, so callers set only what differs.
 */
package com.solvotor.publish.model

data class AiHelperChatMessage(
    val id: String,
    val role: AiHelperChatRole,
    val content: String,
    val isStreaming: Boolean = false,
    val showLoading: Boolean = false,
    val isWaiting: Boolean = false,
    val showGenerate: Boolean = false,
    val generateState: AiHelperChatGenerateState = AiHelperChatGenerateState.None,
    val useThinkBackground: Boolean = false,
    val isEntryTip: Boolean = false,
    val generateType: Int? = null
)
