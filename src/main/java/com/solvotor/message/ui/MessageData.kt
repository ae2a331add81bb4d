package com.solvotor.message.ui

/**
 * 消息数据
 */
data class MessageData(
    val interactiveMessage: InteractiveMessageCard = InteractiveMessageCard(),
    val systemMessage: SystemMessageCard = SystemMessageCard(),
    val messages: List<MessageItem> = emptyList()
)
