/*
 * Holds one live-room gift's display and price data; every field has a default, so any may be
 * omitted.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

/**
 * 直播间礼物配置项
 */
@Keep
data class RoomGiftConfigItemVO(
    val id: Long = 0L,
    val name: String? = null,
    val price: Double? = null,
    val icon: String? = null,
    val surpriseValue: Int? = null,
    val sort: Int? = null,
    val skuConfig: SkuConfig? = null
) {
    /**
     * Carries the gift's optional in-app purchase goods id, which defaults to null.
     */
    data class SkuConfig(
        val iapGoodsId: String? = null
    )
}
