/*
 * Immutable value holder for one promotion option; every field has a default, so an instance can
 * be built with no arguments, and only tag and skuConfig may be null.
 */
package com.solvotor.common.model.vo

import androidx.annotation.Keep

@Keep
data class PromotionServiceItemVO(
    val id: Long = 0,                    // 服务ID
    val title: String = "",              // 标题
    val tag: String? = null,             // 标签
    val heatValue: Long = 0,             // 热力值
    val durationHours: Int = 0,          // 持续时间(小时)
    val price: Double = 0.00,            // 展示价格
    val sort: Int = 0,                   // 排序
    val isDefault: Boolean = false,      // 是否默认勾选
    val skuConfig: SkuConfig? = null     // SKU配置，包含iapGoodsId
) {
    /**
     * Optional nested holder for purchase details; both skuConfig and iapGoodsId itself may be
     * null.
     */
    @Keep
    data class SkuConfig(
        val iapGoodsId: String? = null
    )
}
