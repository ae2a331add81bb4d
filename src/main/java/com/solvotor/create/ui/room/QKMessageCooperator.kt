package com.solvotor.create.ui.room

import androidx.annotation.Keep

/**
 * 协作者信息
 */
@Keep
data class QKMessageCooperator(
    /**用户ID*/
    val userId: Long? = null,
    /**昵称*/
    val nickname: String? = null,
    /**头像*/
    val avatar: String? = null,
)
