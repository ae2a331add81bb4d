package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

const val TAG = "RefreshLayout"

@Composable
fun PullRefreshLayout(
    modifier: Modifier = Modifier,
    state: RefreshLayoutState = rememberRefreshLayoutState(),
    pullDownEnabled: Boolean = true,
    flingEnabled: Boolean = false,
    pullDownContent: @Composable BoxScope.(refreshState: ActionState.PullDownState) -> Unit = { refreshState ->
        DefaultRefreshHeader(state = refreshState)
    },
    onRefresh: () -> Unit = {},
    content: @Composable BoxScope.(RefreshLayoutState) -> Unit,
) {
    RefreshLayout(
        modifier = modifier,
        state = state,
        pullDownIndicator = pullDownContent,
        pullDownEnabled = pullDownEnabled,
        pullUpEnabled = false,
        onRefresh = onRefresh,
        flingEnabled = flingEnabled,
        content = content,
    )
}

/**
 * A refresh layout that can handle both pull down refresh and pull up load more.
 *
 * @param modifier The modifier applied to the outer container.
 * @param state The refresh layout state that owns scroll offset and action states.
 * @param pullDownIndicator Indicator shown inside the pulled header area.
 * @param pullUpIndicator Indicator shown inside the load-more footer area.
 * @param pullDownEnabled Enables top pull-to-refresh interaction.
 * @param pullUpEnabled Enables bottom pull-up load-more interaction.
 * @param onRefresh Callback triggered when pull-down refresh starts.
 * @param onLoadMore Callback triggered when pull-up load more starts.
 * @param contentScrollState Optional child scroll state used to trigger auto load-more when the
 * content reaches its bottom.
 * @param footerOffset Moves the footer up by this distance when specified.
 * @param flingEnabled Passed on to the nested scroll connection.
 * @param content Main content, moved along with the current offset.
 */
@Composable
fun RefreshLayout(
    modifier: Modifier = Modifier,
    state: RefreshLayoutState = rememberRefreshLayoutState(),
    pullDownIndicator: @Composable BoxScope.(refreshState: ActionState.PullDownState) -> Unit = { componentState ->
        DefaultRefreshHeader(state = componentState)
    },
    pullUpIndicator: @Composable BoxScope.(loadMoreState: ActionState.PullUpState) -> Unit = { componentState ->
        DefaultRefreshFooter(state = componentState)
    },
    pullDownEnabled: Boolean = true,
    pullUpEnabled: Boolean = true,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    contentScrollState: ScrollableState? = null,
    contentScrollEnabled: Boolean = true,
    footerOffset: Dp = Dp.Unspecified,
    flingEnabled: Boolean = false,
    content: @Composable BoxScope.(state: RefreshLayoutState) -> Unit
) {
    // Measured heights of the header and footer, updated whenever their size changes.
    var headerHeight by remember { mutableIntStateOf(0) }
    var footerHeight by remember { mutableIntStateOf(0) }

    val coroutineScope = rememberCoroutineScope()
    // The effects below outlive recompositions, so they call the latest callbacks through these.
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)

    // Start loading more once the content can no longer scroll forward.
    if (pullUpEnabled && contentScrollEnabled && contentScrollState != null) {
        val hasMoreData = state.loadMoreState.hasMoreData
        // hasMoreData is a key so the effect restarts when it flips back to true. snapshotFlow
        // only emits on change, so while canScrollForward stays false nothing else would re-check
        // the bottom.
        LaunchedEffect(contentScrollState, hasMoreData) {
            // canScrollForward is false at the end of the list, and also when the content is too
            // short to scroll at all, so short lists load more right away.
            snapshotFlow { contentScrollState.canScrollForward }
                .collectLatest { canScrollForward ->
                    if (
                        !canScrollForward &&
                        state.loadMoreState.hasMoreData &&
                        state.loadMoreState.componentStatus == ActionComponentStatus.IDLE
                    ) {
                        state.startLoadMore()
                    }
                }
        }
    }

    // Remembered without keys, so the same connection outlives recompositions. The enabled flags
    // are pushed into it on every recomposition below instead.
    val nestedScrollConnection = remember {
        RefreshNestedScrollConnection(
            state = state,
            coroutineScope = coroutineScope,
            pullDownEnabled = pullDownEnabled,
            pullUpEnabled = pullUpEnabled,
            flingEnabled = flingEnabled,
        )
    }
    nestedScrollConnection.pullDownEnabled = pullDownEnabled
    nestedScrollConnection.pullUpEnabled = pullUpEnabled
    nestedScrollConnection.flingEnabled = flingEnabled

    // Animate the content offset as the refresh status changes.
    LaunchedEffect(state.refreshState, pullDownEnabled) {
        snapshotFlow { state.refreshState.componentStatus }
            .collectLatest { status ->
                when {
                    status == ActionComponentStatus.ActionInProgress -> {
                        // This suspends until the header is fully revealed, so onRefresh runs only
                        // after the animation. If the status changes first, collectLatest cancels
                        // this block and onRefresh is skipped. headerHeight is 0 until the header
                        // has been measured.
                        state.animateOffsetTo(headerHeight.toFloat())
                        currentOnRefresh()
                    }

                    status.isResetting() -> {
                        val stateOffsetY = state.offsetValue

                        // The snap-back and the content scroll run at the same time. As the offset
                        // returns to 0, the list scrolls by the opposite amount, so items stay
                        // visually in place instead of jumping.
                        val snapBackContent = launch {
                            state.animateOffsetTo(0f)
                            state.resetToIdle()
                        }
                        val alignedScroll = launch {
                            // Skipped while the user is still scrolling the content, so the
                            // correction does not fight the gesture.
                            if (
                                stateOffsetY != 0f &&
                                contentScrollState != null &&
                                !contentScrollState.isScrollInProgress
                            ) {
                                contentScrollState.animateScrollBy(-stateOffsetY)
                            }
                        }
                        // Both jobs are joined, so the next status is not handled until the offset
                        // and the scroll have both settled.
                        alignedScroll.join()
                        snapBackContent.join()
                    }

                    // A plain IDLE, such as after the pull is released below the trigger, just
                    // drops the offset back to 0.
                    status == ActionComponentStatus.IDLE -> state.animateOffsetTo(0f)
                }
            }
    }

    // Same handling for the load-more status, towards the footer.
    LaunchedEffect(state.loadMoreState, pullUpEnabled) {
        snapshotFlow { state.loadMoreState.componentStatus }
            .collectLatest { status ->
                when {
                    status == ActionComponentStatus.ActionInProgress -> {
                        // The offset is negative so the content moves up by the footer height,
                        // keeping the footer in view while loading.
                        state.animateOffsetTo(-footerHeight.toFloat())
                        currentOnLoadMore()
                    }

                    status.isResetting() -> {
                        val stateOffsetY = state.offsetValue

                        val snapBackContent = launch {
                            state.animateOffsetTo(0f)
                            state.resetToIdle()
                        }
                        val alignedScroll = launch {
                            if (
                                stateOffsetY != 0f &&
                                contentScrollState != null &&
                                !contentScrollState.isScrollInProgress
                            ) {
                                contentScrollState.animateScrollBy(-stateOffsetY)
                            }
                        }
                        snapBackContent.join()
                        alignedScroll.join()
                    }

                    status == ActionComponentStatus.IDLE -> state.animateOffsetTo(0f)
                }
            }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .clipToBounds()
            .nestedScroll(nestedScrollConnection)
    ) {
        // Header stays anchored above the content and only becomes visible as the user drags down.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        // The header is placed a full height above the top edge, so clipToBounds
                        // hides it until a positive offset translates it down.
                        placeable.placeRelative(0, -placeable.height)
                    }
                }
                .graphicsLayer {
                    // Only follow downward offsets.
                    translationY = if (state.offsetValue > 0f) state.offsetValue else 0f
                }
                .onSizeChanged {
                    // Pulling exactly the header's height is the refresh threshold. For a 120 px
                    // header, a 120 px pull triggers it.
                    state.refreshState.triggerDistancePx = it.height.toFloat()
                    headerHeight = it.height
                }
        ) {
            pullDownIndicator(state.refreshState)
        }

        // Content moves with the current offset.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(x = 0, y = state.offsetValue.roundToInt()) }
        ) {
            content(state)
        }

        // Footer stays anchored below the content and only becomes visible as the user drags up.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        // After bottom alignment the footer is pushed one height further down,
                        // past the bottom edge, and is revealed only by negative offsets.
                        placeable.placeRelative(0, placeable.height)
                    }
                }
                .then(
                    if (footerOffset != Dp.Unspecified) {
                        // A specified footerOffset lifts the hidden footer, so that much of it
                        // stays visible or it appears earlier while dragging.
                        Modifier.offset(y = -footerOffset)
                    } else {
                        Modifier
                    }
                )
                .graphicsLayer {
                    translationY = if (state.offsetValue < 0f) state.offsetValue else 0f
                }
                .onSizeChanged {
                    // The load-more threshold is likewise the footer's own measured height.
                    state.loadMoreState.triggerDistancePx = it.height.toFloat()
                    footerHeight = it.height
                }
                .align(Alignment.BottomCenter)
        ) {
            pullUpIndicator(state.loadMoreState)
        }
    }
}
