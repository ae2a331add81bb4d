package com.solvotor.common.utils

/**
 * 打字机单帧视图。isComplete 表示该消息的内容已全部展示。
 */
data class TypewriterFrame(
    val messageId: String,
    val displayText: String,
    val isComplete: Boolean,
)
