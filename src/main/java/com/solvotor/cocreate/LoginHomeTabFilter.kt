/*
 * Forwards only LoginStateEvent values to the downstream collector and drops every other value
 * without emitting.
 */
package com.solvotor.cocreate

import events.LoginStateEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginHomeTabFilter(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is LoginStateEvent) {
            downstream.emit(value)
        }
    }
}
