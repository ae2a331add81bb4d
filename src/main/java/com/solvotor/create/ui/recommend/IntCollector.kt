/*
 * Wraps a callback as a FlowCollector, passing each emitted Int to onValue.
 */
package com.solvotor.create.ui.recommend

import kotlinx.coroutines.flow.FlowCollector

class IntCollector(
    private val onValue: (Int) -> Unit,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onValue(value)
    }
}
