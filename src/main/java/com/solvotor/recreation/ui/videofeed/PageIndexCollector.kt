/*
 * Collects page indexes from a flow, passes each one through floorMod with pageCount and reports
 * the result through onPageChanged.
 */
package com.solvotor.recreation.ui.videofeed

import kotlinx.coroutines.flow.FlowCollector
import com.solvotor.recreation.ui.videofeed.PageMathKt.floorMod

class PageIndexCollector(
    private val onPageChanged: (Int) -> Unit,
    private val pageCount: Int,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = notifyPageChanged(value)

    private suspend fun notifyPageChanged(index: Int) {
        onPageChanged(floorMod(index, pageCount))
    }
}
