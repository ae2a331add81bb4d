/*
 * Wraps an upstream boolean flow and routes each collection through TrueFilterCollector, so only
 * true values arrive.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * True过滤Flow。
 */
class TrueFilterFlow(
    val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TrueFilterCollector(collector))
    }
}
