package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 房间动态 VO
 */
@Keep
data class RoomDynamicVO(
    /**
     * ID
     */
    val id: Long?,

    /**
     * 用户ID
     */
    val userId: Long?,

    /**
     * 房间ID
     */
    val roomId: Long?,

    /**
     * 用户昵称
     */
    val userNickname: String?,

    /**
     * 用户头像
     */
    val userAvatar: String?,

    /**
     * 动态类型
     */
    val type: String?,

    /**
     * 标题
     */
    val title: String?,

    /**
     * 内容
     */
    val content: String?,

    /**
     * 媒体URL
     */
    val mediaUrls: String?,

    /**
     * 封面
     */
    val videoCover: String?,

    /**
     * 点赞数量
     */
    val likeCount: Int?,

    /**
     * 评论数量
     */
    val commentCount: Int?,

    /**
     * 是否已点赞
     */
    val liked: Boolean?,

    /**
     * 创建时间
     */
    val createTime: String?,
)
