package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 互动消息项视图对象
 */
@Keep
data class InteractionMessageItemRespVO(
    /**
     * 业务ID
     */
    val businessId: String? = null,
    /**
     * 业务标题
     */
    val businessTitle: String? = null,
    /**
     * 业务类型
     */
    val businessType: Long? = null,
    /**
     * 消息内容
     */
    val content: String? = null,
    /**
     * 创建时间
     */
    val createTime: String? = null,
    /**
     * 消息ID
     */
    val id: Long? = null,
    /**
     * 互动类型
     */
    val interactionType: Long? = null,
    /**
     * 是否已读
     */
    val isRead: Boolean? = null,
    /**
     * 跳转URL
     */
    val jumpUrl: String? = null,
    /**
     * 目标对象
     */
    val target: InteractionMessageTargetBO? = null,
    /**
     * 发送者头像
     */
    val senderAvatar: String? = null,
    /**
     * 发送者ID
     */
    val senderId: Long? = null,

    /**
     * 发送者昵称
     */
    val senderNickname: String? = null
)
