/*
 * Wraps a source flow so that its collectors receive only kicked-offline events. Each emission
 * passes through KickedOfflineFilter.
 */
package com.solvotor.create.ui.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KickedOfflineFlow(private val source: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(KickedOfflineFilter(collector))
    }
}
