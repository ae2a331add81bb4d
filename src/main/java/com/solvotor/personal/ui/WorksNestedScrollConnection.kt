/*
 * Moves a LazyListState through nested scroll so that up to headerOffset pixels of the list's
 * first item travel with gestures from a nested child. Upward scroll is taken before the child
 * sees it and pushes the list forward until the header distance is used up. Downward scroll left
 * over after the child pulls the list back. Nothing happens in either direction while headerOffset
 * is zero or less.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

internal class WorksNestedScrollConnection(
    private val listState: LazyListState,
    private val headerOffset: MutableFloatState,
) : NestedScrollConnection {
    /**
     * While item 0 is the first one shown, this is how far it has scrolled. Past item 0, it counts
     * as the whole header distance.
     */
    private fun availableScrollOffset(): Float {
        return if (listState.firstVisibleItemIndex == 0) {
            listState.firstVisibleItemScrollOffset.toFloat()
        } else {
            headerOffset.value
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        if (headerOffset.value <= 0f) {
            return Offset.Zero
        }
        if (available.y <= 0f) {
            return Offset.Zero
        }
        val availableScrollOffset = availableScrollOffset()
        if (availableScrollOffset <= 0f) {
            return Offset.Zero
        }
        // The list is never pulled back further than it has scrolled. With an offset of 50 and 80
        // available, only 50 is consumed.
        val deltaY = available.y.coerceAtMost(availableScrollOffset)
        if (deltaY <= 0f) {
            return Offset.Zero
        }
        listState.dispatchRawDelta(-deltaY)
        return Offset(0f, deltaY)
    }

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        if (headerOffset.value <= 0f) {
            return Offset.Zero
        }
        if (available.y >= 0f) {
            return Offset.Zero
        }
        val availableScrollOffset = availableScrollOffset()
        if (availableScrollOffset >= headerOffset.value) {
            return Offset.Zero
        }
        // For example, with headerOffset 200, an offset of 50 and −300 available, allowedUp is
        // 150. The list moves 150 and the remaining −150 goes to the child.
        val allowedUp = headerOffset.value - availableScrollOffset
        val deltaY = available.y.coerceAtLeast(-allowedUp)
        if (deltaY >= 0f) {
            return Offset.Zero
        }
        listState.dispatchRawDelta(-deltaY)
        return Offset(0f, deltaY)
    }
}
