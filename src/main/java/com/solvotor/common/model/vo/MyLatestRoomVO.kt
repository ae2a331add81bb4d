package com.solvotor.common.model.vo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** 最新房间信息 */
@Keep
data class MyLatestRoomVO(
    /** 房间ID */
    @SerializedName("id")
    val id: Long? = null,
    /** 关联的剧本ID */
    @SerializedName("storyId")
    val storyId: Long? = null,
    /** 房间标题 */
    @SerializedName("title")
    val title: String? = null,
    /** 房间封面 */
    @SerializedName("cover")
    val cover: String? = null,
    /** 协作人数量 */
    @SerializedName("cooperatorCount")
    val cooperatorCount: Int? = null,
    /** 评论数量 */
    @SerializedName("commentCount")
    val commentCount: Long? = null,
    /** 房间打赏总值 */
    @SerializedName("totalRewardValue")
    val totalRewardValue: Long? = null,
    /** 阅读量 */
    @SerializedName("views")
    val views: Long? = null,
    /** 我对此房间的贡献值 */
    @SerializedName("myContribution")
    val myContribution: Int? = null,
    /** 我在此房间的收益 */
    @SerializedName("myIncome")
    val myIncome: Double? = null,
    @SerializedName("totalRewardAmount")
    val totalRewardAmount: Double? = null
)
