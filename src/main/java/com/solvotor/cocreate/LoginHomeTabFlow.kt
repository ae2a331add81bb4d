/*
 * Wraps an upstream flow so that collectors receive only LoginStateEvent values, through a fresh
 * LoginHomeTabFilter.
 */
package com.solvotor.cocreate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginHomeTabFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(LoginHomeTabFilter(collector))
    }
}
