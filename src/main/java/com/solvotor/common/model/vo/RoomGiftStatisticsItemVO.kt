package com.solvotor.common.model.vo

import androidx.annotation.Keep

/** 房间礼物统计项 VO。 */
@Keep
data class RoomGiftStatisticsItemVO(
    val giftId: Long = 0L,
    val giftName: String = "",
    val giftIcon: String? = null,
    val totalNum: Long = 0L,
    val totalPrice: Double = 0.0
)
