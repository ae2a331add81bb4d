package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 我的房间项目
 */
@Keep
data class MyRoomPageItemVO(
    val id: Long? = null,
    /**
     * 房间封面
     */
    val cover: String? = null,
    /**
     * 房间名称
     */
    val name: String? = null,
    /**
     * 加入时间
     */
    val joinTime: Long? = null,
    /**
     * 成员数量
     */
    val memberCount: Int? = null,
    /**
     * 我的贡献比例
     */
    val myContributionRatio: Int? = null,
    /**
     * 讨论数
     */
    val discussionCount: Long? = null,
    /**
     * 浏览
     */
    val views: Long? = null,
    /**
     * 惊喜贡献者数量
     */
    val surpriseContributorCount: Int? = null,
    /**
     * 惊喜值
     */
    val surpriseValue: Long? = null,
    /**
     * 总收益
     */
    val totalIncome: Double? = null,
    /**
     * 总奖励金额
     */
    val totalRewardAmount: Double? = null
)
