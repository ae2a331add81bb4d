/*
 * Wraps an upstream triple flow so that each collector receives only (0, 0, true) values, routed
 * through TripleZeroFilterCollector.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 三元组全零过滤Flow。
 */
class TripleZeroFilterFlow(
    val upstream: Flow<Triple<Int, Int, Boolean>>
) : Flow<Triple<Int, Int, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Triple<Int, Int, Boolean>>) {
        upstream.collect(TripleZeroFilterCollector(collector))
    }
}
