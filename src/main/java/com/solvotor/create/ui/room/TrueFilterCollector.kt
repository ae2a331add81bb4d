/*
 * Passes only true values on to the downstream collector and drops false values without emitting
 * anything.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * True过滤收集器。
 */
class TrueFilterCollector(
    val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
