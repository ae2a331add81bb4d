package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 打赏详情列表项VO
 */
@Keep
data class RewardDetailItemVO(
    @SerializedName("rewardTime")
    val rewardTime: String? = null,
    
    @SerializedName("rewardNickname")
    val rewardNickname: String? = null,
    
    @SerializedName("giftName")
    val giftName: String? = null,
    
    @SerializedName("giftPrice")
    val giftPrice: Double? = null,
    
    @SerializedName("giftNum")
    val giftNum: Int? = null,
    
    @SerializedName("totalPrice")
    val totalPrice: Double? = null,
    
    @SerializedName("shareMemberCount")
    val shareMemberCount: Int? = null,
    
    @SerializedName("myIncome")
    val myIncome: Double? = null
)
