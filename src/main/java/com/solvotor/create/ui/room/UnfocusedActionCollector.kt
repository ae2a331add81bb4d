/*
 * Runs a fixed action on every emission while enabled is true and isFocused is false. Both are set
 * when the collector is built, so a change needs a new collector.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * 未聚焦时执行动作收集器。
 */
class UnfocusedActionCollector(
    val enabled: Boolean,
    val isFocused: Boolean,
    val action: () -> Unit
) : FlowCollector<Boolean> {
    // 上游已过滤为 true，此处不再检查 value
    suspend fun invokeIfUnfocused(value: Boolean) {
        if (enabled && !isFocused) {
            action()
        }
    }

    override suspend fun emit(value: Boolean) {
        invokeIfUnfocused(value)
    }
}
