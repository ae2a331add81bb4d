/*
 * Forwards a triple only when both integers are zero and the boolean is true. For example, (0, 0,
 * true) passes but (0, 1, true) and (0, 0, false) do not.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * 三元组全零过滤收集器。
 */
class TripleZeroFilterCollector(
    val downstream: FlowCollector<Triple<Int, Int, Boolean>>
) : FlowCollector<Triple<Int, Int, Boolean>> {
    override suspend fun emit(value: Triple<Int, Int, Boolean>) {
        if (value.first == 0 && value.second == 0 && value.third) {
            downstream.emit(value)
        }
    }
}
