/*
 * Suspends while collecting bus events, sending ShanYan result events through the filter into the
 * ShanYan collector.
 */
package com.solvotor.cocreate

import com.solvotor.common.flowbus.FlowBus

class ShanYanPhoneEventObserver(
    private val activity: MainActivity
) {
    suspend fun observe() {
        // FlowBus 事件 → 按类型过滤 → 闪验处理体
        ShanYanPhoneEventFlow(FlowBus.instance.events).collect(ShanYanPhoneEventCollector(activity))
    }
}
