package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class MessageStateResVO(
    val interactionUnreadCount: Long? = null,
    val systemUnreadCount: Long? = null,
    val totalUnreadCount: Long? = null,
)
