/*
 * Passes only LoginRequestEvent values on to the downstream collector; every other value is
 * dropped and nothing is emitted.
 */
package com.solvotor.cocreate

import events.LoginRequestEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginRequestFilter(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is LoginRequestEvent) {
            downstream.emit(value)
        }
    }
}
