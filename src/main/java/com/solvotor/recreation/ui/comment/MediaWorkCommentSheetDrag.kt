/*
 * Lets a comment sheet be pulled down by its header and by the nested scrolling of lists inside
 * it. Both paths feed vertical pixel deltas into one shared MediaWorkCommentSheetDragState. The
 * header modifier passes downward drags to dragBy, or any drag while the sheet is already offset,
 * and settles when the gesture ends. The nested scroll connection lets upward scrolls reduce the
 * sheet offset through consumeDelta before the list moves. When dismissal is allowed, it also
 * turns leftover downward scroll into dragBy and settles on fling. Create the state once with
 * rememberMediaWorkCommentSheetDragState and pass that same object to both.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

const val dismissThresholdFraction = 0.18f

const val flingVelocityThreshold = 900f

const val fullOffsetFraction = 1f

val dragHandleHeight = 48.dp

val dragHandleWidth = 28.dp

/**
 * True only when the first item is shown with no scroll inside it; for example, index 0 with a
 * scroll offset of 12 px returns false.
 */
fun LazyListState.isAtTop(): Boolean =
    firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0

fun LazyStaggeredGridState.isAtTop(): Boolean =
    firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0

@Composable
fun Modifier.mediaWorkCommentSheetHeaderDrag(
    dragState: MediaWorkCommentSheetDragState,
    enabled: Boolean,
    onDismiss: () -> Unit,
): Modifier {
    // When disabled, no pointerInput is attached, so the header takes no drag gestures at all.
    if (!enabled) {
        return this
    }

    val coroutineScope = rememberCoroutineScope()
    // rememberUpdatedState gives the latest onDismiss without restarting the pointerInput block,
    // whose only keys are dragState and enabled.
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    return pointerInput(dragState, enabled) {
        detectVerticalDragGestures(
            onVerticalDrag = { _, dragAmount ->
                // Only pull downward, or move back while the sheet is already offset
                if (dragAmount > 0f || dragState.getOffset() > 0f) {
                    dragState.dragBy(dragAmount)
                }
            },
            onDragEnd = {
                coroutineScope.launch {
                    // settle is a suspend function, so it runs in a launched coroutine; velocity
                    // is passed as 0 because this detector reports none.
                    dragState.settle(velocityY = 0f, onDismissed = currentOnDismiss)
                }
            },
            onDragCancel = {
                coroutineScope.launch {
                    dragState.settle(velocityY = 0f, onDismissed = currentOnDismiss)
                }
            },
        )
    }
}

fun Modifier.withNestedScroll(nestedScrollConnection: NestedScrollConnection): Modifier {
    return nestedScroll(nestedScrollConnection)
}

@Composable
fun rememberMediaWorkCommentSheetDragState(): MediaWorkCommentSheetDragState {
    val density = LocalDensity.current
    // Pixel sizes depend on density, so the remember key creates a new state object whenever the
    // density changes.
    val dragHandleHeightPx = with(density) { dragHandleHeight.toPx() }
    val dragHandleWidthPx = with(density) { dragHandleWidth.toPx() }

    return remember(dragHandleHeightPx, dragHandleWidthPx) {
        MediaWorkCommentSheetDragState(
            dragHandleHeightPx,
            dragHandleWidthPx,
        )
    }
}

@Composable
fun rememberMediaWorkCommentSheetNestedScrollConnection(
    dragState: MediaWorkCommentSheetDragState,
    enabled: Boolean,
    onDismiss: () -> Unit = {},
    canConsumePostScroll: () -> Boolean = { true },
    allowDismiss: Boolean = false,
): NestedScrollConnection {
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    val currentCanConsumePostScroll by rememberUpdatedState(canConsumePostScroll)

    // enabled and allowDismiss are read directly inside the object, so they are keys; onDismiss
    // and canConsumePostScroll go through updated state, so changing them does not rebuild the
    // connection.
    return remember(dragState, enabled, allowDismiss) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!enabled) {
                    return Offset.Zero
                }

                // Upward scrolls first reduce the sheet's drag offset
                val upwardDelta = -available.y
                if (upwardDelta <= 0f) {
                    return Offset.Zero
                }

                val consumedY = dragState.consumeDelta(upwardDelta)
                // The consumed amount is negated back to the caller's sign, so the child list
                // receives only what remains.
                return Offset(0f, -consumedY)
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Only positive (downward) scroll that the child could not use, when the caller
                // permits it, drags the sheet.
                if (!enabled || !allowDismiss || available.y <= 0f || !currentCanConsumePostScroll()) {
                    return Offset.Zero
                }

                dragState.dragBy(available.y)
                // All of available.y is reported as consumed, so parents above receive none of it.
                return Offset(0f, available.y)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // With no offset, the fling passes on to the child; otherwise the sheet settles
                // with the real velocity and claims all of it, so the list does not also fling.
                if (!enabled || !allowDismiss || dragState.getOffset() <= 0f) {
                    return Velocity.Zero
                }

                dragState.settle(available.y, currentOnDismiss)
                return available
            }
        }
    }
}
