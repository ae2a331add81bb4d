package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 直播间礼物Rank项
 */
@Keep
data class RoomGiftRankItemVO(
    val userId: Long = 0L,
    val nickname: String? = null,
    val avatar: String? = null,
    val surpriseValue: Long = 0L,
    val rank: Int = 0,
    val isCurrentUser: Boolean = false
)
