/*
 * Passes only true values on to the wrapped collector and drops every false value without
 * emitting.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * 动作过滤收集器。
 */
class ActionFilterCollector(
    val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
