package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 房间贡献信息
 */
@Keep
data class RoomContributionRespVO(
    /**
     * 头像
     */
    val avatar: String? = null,
    /**
     * 贡献百分比
     */
    val contributionPercentage: Long? = null,

    /**
     * 昵称
     */
    val nickname: String? = null,

    /**
     * 用户id
     */
    val userId: Long? = null,

    /**
     * 成员角色
     */
    val memberRole: Long? = null
)
