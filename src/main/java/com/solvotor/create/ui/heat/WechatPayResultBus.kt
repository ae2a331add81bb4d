/*
 * Holds at most one pending payment result. A newer post overwrites an unread one, and taking a
 * result clears it atomically, so each stored result is returned once.
 */
package com.solvotor.create.ui.heat

import java.util.concurrent.atomic.AtomicReference

/** 微信支付结果：postResult 写入，takeResult 取出后清空 */
object WechatPayResultBus {
    enum class Result { SUCCESS, CANCEL, FAILED }
    private val pendingResult = AtomicReference<Result?>(null)
    fun postResult(result: Result) { pendingResult.set(result) }
    fun takeResult(): Result? = pendingResult.getAndSet(null)
}
