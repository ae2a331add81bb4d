/*
 * Suspends while collecting the bus event stream, routing login-state events through the filter
 * into the home-tab collector.
 */
package com.solvotor.cocreate

import com.solvotor.common.flowbus.FlowBus

class LoginHomeTabObserver(
    private val activity: MainActivity
) {
    suspend fun observe() {
        // FlowBus 事件 → 按类型过滤 → 首页切换处理体
        LoginHomeTabFlow(FlowBus.instance.events).collect(LoginHomeTabCollector(activity))
    }
}
