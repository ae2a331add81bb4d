package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 聊天室打赏详情响应
 */
@Keep
data class RoomRewardDetailRespVO(
    @SerializedName("storyName")
    val storyName: String? = null,
    @SerializedName("totalRewardAmount")
    val totalRewardAmount: Double? = null,
    @SerializedName("totalRewardContributorCount")
    val totalRewardContributorCount: Int? = null,
    @SerializedName("myTotalIncome")
    val myTotalIncome: Double? = null,
    @SerializedName("list")
    val list: List<RewardDetailItemVO>? = null,
    @SerializedName("total")
    val total: Long? = null,
)
