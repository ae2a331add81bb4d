package com.solvotor.cocreate

import events.ShanYanResultEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only ShanYanResultEvent values on to the downstream collector; every other value is
 * dropped and nothing is emitted.
 */
class ShanYanPhoneEventFilter(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is ShanYanResultEvent) {
            downstream.emit(value)
        }
    }
}
