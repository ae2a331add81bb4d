/*
 * Acts on view-model login events: only NavigateToVerification is handled, by logging the phone
 * number and passing it to the host activity's onWechatAuth; every other event is ignored.
 */
package com.solvotor.login.ui

import com.solvotor.common.utils.AppLogger
import com.solvotor.login.LoginEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 接收登录事件的收集器：记录日志并转发给宿主 Activity。
 */
class LoginMessageCollector(private val fragment: LoginFragment) : FlowCollector<LoginEvent> {

    override suspend fun emit(value: LoginEvent) {
        handleLoginEvent(value)
    }

    private suspend fun handleLoginEvent(event: LoginEvent) {
        if (event is LoginEvent.NavigateToVerification) {
            AppLogger.debug("LoginFragment", event.phoneNumber)
            // The safe cast drops the event silently when the fragment has no activity or the
            // activity does not implement LoginActionListener.
            val listener = fragment.activity as? LoginActionListener
            listener?.onWechatAuth(event.phoneNumber)
        }
    }
}
