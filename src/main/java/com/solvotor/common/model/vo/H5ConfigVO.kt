package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * H5页面配置信息
 */
@Keep
data class H5ConfigVO(
    @SerializedName("userAgreement")
    val userAgreement: String? = null,

    @SerializedName("privacyAgreement")
    val privacyAgreement: String? = null,

    @SerializedName("personalInfoCollection")
    val personalInfoCollection: String? = null,

    @SerializedName("devicePermissions")
    val devicePermissions: String? = null,

    @SerializedName("communityConvention")
    val communityConvention: String? = null,

    @SerializedName("coCreationRoomAgreement")
    val coCreationRoomAgreement: String? = null,

    @SerializedName("accountCancellation")
    val accountCancellation: String? = null,

    @SerializedName("talrifenConvention")
    val talrifenConvention: String? = null,
    @SerializedName("rewardRankingRules")
    val rewardRankingRules: String? = null,
    @SerializedName("talrifenRoomRank")
    val talrifenRoomRank: String? = null,
)
