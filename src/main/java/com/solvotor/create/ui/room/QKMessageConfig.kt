package com.solvotor.create.ui.room

import androidx.annotation.Keep

/**
 * 消息内容配置
 */
@Keep
data class QKMessageConfig(
    /**
     * 是否禁用通知
     */
    val disableNotification: Boolean = false,
)
