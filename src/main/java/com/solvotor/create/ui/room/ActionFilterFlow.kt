/*
 * Wraps an upstream boolean flow so that each collection runs through ActionFilterCollector and
 * sees only true values.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 仅过滤true动作的Flow。
 */
class ActionFilterFlow(
    val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ActionFilterCollector(collector))
    }
}
