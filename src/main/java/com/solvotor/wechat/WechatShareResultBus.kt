/*
 * Carries share outcomes to collectors of results. Posting never suspends, and with no replay a
 * result posted while nothing collects is not kept.
 */
package com.solvotor.wechat

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 微信分享结果事件总线
 *
 * 用于传递微信分享的回调结果，成功、取消、失败三种状态。
 */
object WechatShareResultBus {

    enum class Result { SUCCESS, CANCEL, FAILED }

    data class ShareResult(val result: Result, val errStr: String? = null)

    private val mutableResults = MutableSharedFlow<ShareResult>(extraBufferCapacity = 1)
    val results: SharedFlow<ShareResult> = mutableResults.asSharedFlow()

    fun postResult(result: ShareResult) {
        mutableResults.tryEmit(result)
    }
}
