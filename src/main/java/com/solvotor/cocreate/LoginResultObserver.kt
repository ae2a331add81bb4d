/*
 * Suspends while collecting bus events, sending login events through the filter into the
 * login-result collector.
 */
package com.solvotor.cocreate

import com.solvotor.common.flowbus.FlowBus

class LoginResultObserver(
    private val activity: MainActivity
) {
    suspend fun observe() {
        // FlowBus 事件 → 按类型过滤 → 登录/登出处理体
        LoginResultFlow(FlowBus.instance.events).collect(LoginResultCollector(activity))
    }
}
