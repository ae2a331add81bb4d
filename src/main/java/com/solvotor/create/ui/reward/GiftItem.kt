package com.solvotor.create.ui.reward

/**
 * 礼物条目数据。
 *
 * @property id      礼物 ID
 * @property name    礼物名称
 * @property price   礼物价格
 * @property iconUrl 礼物图标地址
 */
data class GiftItem(
    val id: Long,
    val name: String,
    val price: Double,
    val iconUrl: String? = null,
)
