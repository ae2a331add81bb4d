package com.solvotor.create.ui.room

import event.KickedOfflineEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only kicked-offline events to the wrapped collector.
internal class KickedOfflineFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Other values are dropped, so the wrapped collector only sees this type.
        if (value is KickedOfflineEvent) {
            collector.emit(value)
        }
    }
}
