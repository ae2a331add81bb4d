/*
 * Forwards each emitted value to onSelect after casting it to Int; a value that is not an Int
 * makes the cast throw.
 */
package com.solvotor.create.ui.vote

import kotlinx.coroutines.flow.FlowCollector

class SelectionCollector<T>(
    private val onSelect: (Int) -> Unit,
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        onSelect(value as Int)
    }
}
