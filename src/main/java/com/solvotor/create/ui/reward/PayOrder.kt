/*
 * Holds a payment order as one of two closed variants, each with its own orderNo.
 */
package com.solvotor.create.ui.reward

sealed class PayOrder {
    data class Alipay(val orderNo: String, val orderStr: String) : PayOrder()
    data class Wechat(
        val orderNo: String, val partnerId: String, val prepayId: String,
        val nonceStr: String, val timeStamp: String, val sign: String
    ) : PayOrder()
}
