package com.solvotor.create.ui.room

import androidx.annotation.Keep

/**
 * 消息内容中的用户信息
 */
@Keep
data class QKContenUser(
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
)
