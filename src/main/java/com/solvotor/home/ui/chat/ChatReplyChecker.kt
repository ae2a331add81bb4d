/*
 * Scans chat items and returns true when any AI message is still streaming or showing loading; an
 * empty list returns false.
 */
package com.solvotor.home.ui.chat

import com.solvotor.home.adapter.ChatMessage

/**
 * 回复中判断：列表中存在处于 loading/streaming 状态的 AI 消息时返回 true。
 */
object ChatReplyChecker {
    const val replyBusyMessage = "正在回复中，请稍后"

    fun hasPendingItem(items: List<ChatMessage>): Boolean {
        return items.any { item ->
            item is ChatMessage.AiMessage &&
                (item.isStreaming || item.showLoading)
        }
    }
}
