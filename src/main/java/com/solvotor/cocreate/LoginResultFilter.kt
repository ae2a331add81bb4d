/*
 * Forwards only LoginEvent values to the downstream collector and drops every other value without
 * emitting anything.
 */
package com.solvotor.cocreate

import events.LoginEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginResultFilter(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is LoginEvent) {
            downstream.emit(value)
        }
    }
}
