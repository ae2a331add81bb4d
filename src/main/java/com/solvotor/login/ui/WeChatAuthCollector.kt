/*
 * Turns each WeChat authorization result into an action: on success the auth code goes to the
 * fragment's view model through loginWithWechat, while cancel and failure only show a toast.
 */
package com.solvotor.login.ui

import com.solvotor.common.utils.ToastUtils
import kotlinx.coroutines.flow.FlowCollector
import wechat.share.ShareResultBus

/**
 * 微信授权回调接收器。
 */
class WeChatAuthCollector(private val fragment: LoginFragment) : FlowCollector<ShareResultBus.ShareResult> {

    override suspend fun emit(value: ShareResultBus.ShareResult) {
        handleAuthResult(value)
    }

    private suspend fun handleAuthResult(result: ShareResultBus.ShareResult) {
        when (result) {
            is ShareResultBus.ShareResult.Success -> {
                LoginFragment.getViewModel(fragment).loginWithWechat(result.code)
            }

            is ShareResultBus.ShareResult.Cancel -> ToastUtils.show("已取消微信授权")
            is ShareResultBus.ShareResult.Failed -> ToastUtils.show(result.errStr ?: "微信授权失败")
        }
    }
}
