/*
 * Closed set of events, each carrying an order number plus the fields one payment channel needs.
 */
package com.solvotor.create.ui.heat

sealed class PersonInfoEvent {
    data class Wechat(
        val orderNo: String,
        val partnerId: String,
        val prepayId: String,
        val nonceStr: String,
        val timeStamp: String,
        val sign: String
    ) : PersonInfoEvent()

    data class Alipay(
        val orderNo: String,
        val orderStr: String
    ) : PersonInfoEvent()
}
