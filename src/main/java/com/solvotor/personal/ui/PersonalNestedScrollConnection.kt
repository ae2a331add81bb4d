/*
 * Lets the list's header scroll away before inner content scrolls up, and bring it back only after
 * inner content is at its top. It does this by taking vertical deltas and applying them to the
 * list with dispatchRawDelta. topScrollOffset is how far the header has moved off screen: the
 * first item's offset while it is visible, otherwise the full header height.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class PersonalNestedScrollConnection(
    private val listState: LazyListState,
    private val headerHeight: State<Float>,
) : NestedScrollConnection {
    private fun topScrollOffset(): Float =
        if (listState.firstVisibleItemIndex == 0) {
            listState.firstVisibleItemScrollOffset.toFloat()
        } else {
            currentHeaderHeight(headerHeight)
        }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // A header height that is not positive disables consumption.
        if (currentHeaderHeight(headerHeight) <= 0f) return Offset.Zero
        val offset = available.y
        if (offset >= 0f) return Offset.Zero
        val topOffset = topScrollOffset()
        if (topOffset >= currentHeaderHeight(headerHeight)) return Offset.Zero
        val remain = currentHeaderHeight(headerHeight) - topOffset
        // For example, with header 300, topOffset 100 and available -500: remain is 200, so -200
        // is consumed and the list moves by 200. The other -300 goes to the child.
        val consumed = offset.coerceAtLeast(-remain)
        if (consumed < 0f) {
            listState.dispatchRawDelta(-consumed)
            return Offset(0f, consumed)
        }
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (currentHeaderHeight(headerHeight) <= 0f) return Offset.Zero
        val offset = available.y
        if (offset <= 0f) return Offset.Zero
        val topOffset = topScrollOffset()
        if (topOffset <= 0f) return Offset.Zero
        // For example, with offset 50 and topOffset 30, 30 is consumed and the list scrolls back
        // by 30, showing the header fully.
        val consumedByHeader = offset.coerceAtMost(topOffset)
        if (consumedByHeader > 0f) {
            listState.dispatchRawDelta(-consumedByHeader)
            return Offset(0f, consumedByHeader)
        }
        return Offset.Zero
    }
}
