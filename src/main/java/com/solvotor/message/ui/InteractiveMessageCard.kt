/*
 * Data for the interactive-message card, defaulting to placeholder texts with zero unread.
 */
package com.solvotor.message.ui

data class InteractiveMessageCard(
    val title: String = "互动消息",
    val subtitle: String = "有新消息",
    val unreadCount: Long = 0
)
