package com.solvotor.message.ui

/**
 * The system-notice entry above the conversations; like InteractiveMessageCard, the defaults
 * describe a card with zero unread messages.
 */
data class SystemMessageCard(
    val title: String = "系统通知",
    val subtitle: String = "有新消息",
    val unreadCount: Long = 0
)
