package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 直播间礼物Rank详情响应
 */
@Keep
data class RoomGiftRankDetailRespVO(
    val rankList: List<RoomGiftRankItemVO> = emptyList(),
    val currentUserRank: RoomGiftRankItemVO? = null
)
