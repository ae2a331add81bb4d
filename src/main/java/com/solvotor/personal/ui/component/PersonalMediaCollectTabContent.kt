/*
 * Renders two collection tabs for a personal page, each inside RefreshLayoutExt with
 * pull-to-refresh turned off and only load-more forwarded. The album tab shows one LooksUserItem
 * row per album, and the works tab shows a two-column grid. The album tab can also take a
 * right-swipe gesture that calls back to move to a previous tab. That gesture is detected in two
 * ways: a NestedScrollConnection collects leftover rightward user scroll and decides at pre-fling,
 * and a pointerInput block sums raw horizontal drag once touch slop is crossed. Both tabs take
 * their empty-state content from MediaCollectTabSingletons.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutExt
import com.solvotor.ui.widget.looks.LooksUserItem

import media.MediaAlbum

import app.recreation.ui.RecreationFeaturedWorkItem

import app.theme.ColorPalette

/** 嵌套滚动来源是否为用户手势（UserInput / Drag）。 */
private fun nestedScrollWasFromUser(source: NestedScrollSource): Boolean =
    source == NestedScrollSource.UserInput || source == NestedScrollSource.Drag

/**
 * 右滑返回上一 Tab：
 * - 嵌套滚动中累计用户向右的剩余位移；fling 时水平速度超过阈值或累计位移超过 [triggerDistancePx]，且速度不向左时触发。
 * - pointerInput 内越过水平 slop 后跟踪拖动，自越过 slop 起累计的水平位移超过 [triggerDistancePx] 时触发。
 */
@Composable
private fun Modifier.looksCollectSwipeToPreviousTab(
    onSwipeToPrevious: () -> Unit,
): Modifier {
    val density = LocalDensity.current
    // With a density of 3, the 56dp distance threshold is 168px.
    val triggerDistancePx = with(density) { 56.dp.toPx() }
    // The fling threshold is compared with Velocity.x, which is in px per second, so at a density
    // of 3 it is 2100 px/s.
    val flingAverageSwipePx = with(density) { 700.dp.toPx() }
    // Holds the newest callback, so the remembered connection and the pointerInput block (keyed
    // only on triggerDistancePx) never call a stale lambda and need no restart when the lambda
    // changes.
    val onSwipeLatest by rememberUpdatedState(onSwipeToPrevious)
    // The connection is remembered, so anchorDx survives recomposition; it is only rebuilt when a
    // threshold changes with density.
    val horizontalCollectSwipeConnection = remember(triggerDistancePx, flingAverageSwipePx) {
        object : NestedScrollConnection {
            /**
             * The rightward user scroll left over since the last fling or the last leftward
             * leftover.
             */
            private var anchorDx = 0f

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Scroll that does not come from the user, such as fling-driven scroll, is neither
                // counted nor consumed.
                if (!nestedScrollWasFromUser(source)) return Offset.Zero
                if (available.x > 0f) {
                    anchorDx += available.x
                    // Consumes the rightward leftover so no parent also acts on it. Three
                    // leftovers of 10px each give anchorDx = 30.
                    return Offset(x = available.x, y = 0f)
                } else if (available.x < 0f) {
                    // Any leftward leftover resets the sum, so a drag that turns back has to build
                    // up its distance again.
                    anchorDx = 0f
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // Either test is enough. With anchorDx = 200 at a density of 3 (more than 168) and
                // zero velocity, shouldSwipe is true.
                val shouldSwipe = available.x > flingAverageSwipePx || anchorDx > triggerDistancePx
                // Resets before deciding, so every fling starts the next gesture from zero
                // whatever the outcome.
                anchorDx = 0f
                // A leftward fling (x < 0) never triggers, even when enough distance has built up.
                if (shouldSwipe && available.x >= 0f) {
                    onSwipeLatest()
                    // Reports the horizontal velocity as consumed, so only vertical velocity is
                    // left for the child fling.
                    return Velocity(x = available.x, y = 0f)
                }
                return Velocity.Zero
            }
        }
    }
    return nestedScroll(horizontalCollectSwipeConnection)
        .pointerInput(triggerDistancePx) {
            // 按下后等待越过水平 slop，再跟踪水平拖动并累计位移
            awaitEachGesture {
                // requireUnconsumed = false lets the gesture start even when a child has already
                // consumed the down event.
                val firstDown = awaitFirstDown(requireUnconsumed = false)
                // A per-gesture local sum, separate from the connection's field of the same name.
                var anchorDx = 0f
                // The slop callback seeds the sum with the overshoot past slop and consumes that
                // change.
                val overSlopStart = awaitHorizontalTouchSlopOrCancellation(
                    pointerId = firstDown.id,
                    onTouchSlopReached = { change, over ->
                        anchorDx = over
                        change.consume()
                    },
                )
                if (overSlopStart == null) {
                    // Cancelled before slop (for example, the pointer lifted), so no drag is
                    // tracked and nothing fires.
                    return@awaitEachGesture
                }
                // Sums signed x until the pointer lifts, so leftward motion subtracts. For
                // example, overshoot 20, then +100 and -30, gives 90, which is below 168 at a
                // density of 3, so nothing fires.
                horizontalDrag(overSlopStart.id) { change ->
                    anchorDx += change.positionChange().x
                    change.consume()
                }
                // Checked only after the drag ends, so the callback runs at most once per gesture,
                // at release.
                if (anchorDx > triggerDistancePx) {
                    onSwipeLatest()
                }
            }
        }
}

/**
 * Shows the shared empty view with the given message, the ColorPalette.y1 text colour and the
 * shared empty icon.
 */
@Composable
internal fun CollectEmptyView(message: String) {
    renderEmptyView(
        BasUiState.EmptyState(
            message = message,
            textColor = ColorPalette.y1(),
            icon = MediaCollectTabSingletons.emptyIconLambda,
        ),
    )
}

@Composable
fun PersonalMediaAlbumCollectTabContent(
    items: List<MediaAlbum>,
    viewState: BasUiState,
    requestState: ListState,
    onLoadMore: () -> Unit,
    refreshDistance: Dp? = null,
    modifier: Modifier = Modifier,
    onAlbumClick: (MediaAlbum) -> Unit = {},
    onAlbumOpenSourceClick: (MediaAlbum, Int) -> Unit = { _, _ -> },
    onAlbumLongClick: (MediaAlbum) -> Unit = {},
    /** 非空时，在 [viewState] 为 Idle 且列表非空的情况下启用右滑返回上一 Tab。 */
    onSwipeCollectTabToPrevious: (() -> Unit)? = null,
) {
    val lazyListState = rememberLazyListState()
    // An object with only default methods consumes nothing, so this nestedScroll link passes every
    // delta through unchanged.
    val nestedDecorationNoop = remember {
        object : NestedScrollConnection {}
    }
    val innerAlbumList = Modifier.nestedScroll(nestedDecorationNoop)
    val totalWidth = modifier.fillMaxSize()
    // 仅在 Idle 且列表非空时启用右滑返回上一 Tab
    val swipeToPrevious = onSwipeCollectTabToPrevious?.takeIf {
        // The swipe is only on when viewState equals DefaultBasUiState; any other state, or an
        // empty list, leaves it off.
        viewState == BasUiState.DefaultBasUiState && items.isNotEmpty()
    }
    // The swipe modifier is chained after the caller's modifier and fillMaxSize. When it is off, a
    // plain Modifier keeps the chain unchanged.
    val decoratedModifier = totalWidth.then(
        if (swipeToPrevious != null) {
            Modifier.looksCollectSwipeToPreviousTab(swipeToPrevious)
        } else {
            Modifier
        },
    )
    // Refresh is disabled with an empty onRefresh, so only onLoadMore acts. The same lazyListState
    // goes in as contentScrollState and drives the LazyColumn.
    RefreshLayoutExt(
        viewState = viewState,
        requestState = requestState,
        onRefresh = {},
        onLoadMore = onLoadMore,
        contentScrollState = lazyListState,
        modifier = decoratedModifier,
        refreshEnabled = false,
        height = refreshDistance,
        emptyContent = MediaCollectTabSingletons.emptyColorLambda,
    ) {
        // Rows are spaced dp_24 apart, between dp_8 top padding and dp_16 bottom padding.
        LazyColumn(
            modifier = innerAlbumList.fillMaxSize(),
            state = lazyListState,
            contentPadding = PaddingValues(
                top = dimensionResource(R.dimen.dp_8),
                bottom = dimensionResource(R.dimen.dp_16),
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_24)),
        ) {
            // The key is item.userId, so ids must be unique within items. LazyColumn rejects duplicate
            // keys.
            itemsIndexed(
                items = items,
                key = { _, item -> item.userId },
            ) { _, item ->
                LooksUserItem(
                    item = item,
                    onUserHeaderClick = { onAlbumClick(item) },
                    onAlbumClick = { pos -> onAlbumOpenSourceClick(item, pos) },
                    onDetailClick = { onAlbumClick(item) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * 个人主页“作品”子 Tab：用 [RefreshLayoutExt] 接刷新与加载更多；
 * 数据区为单个 item 内的两列 Row，偶数下标放左列，奇数下标放右列。
 */
@Composable
fun PersonalMediaWorkCollectTabContent(
    items: List<RecommendMediaWorkRespVO>,
    viewState: BasUiState,
    requestState: ListState,
    onLoadMore: () -> Unit,
    refreshDistance: Dp? = null,
    modifier: Modifier = Modifier,
    onAlbumClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onAlbumLongClick: (RecommendMediaWorkRespVO) -> Unit = {},
    onAlbumOpenSourceClick: (RecommendMediaWorkRespVO) -> Unit = {},
) {
    val lazyListState = rememberLazyListState()
    val nestedDecorationNoop = remember {
        object : NestedScrollConnection {}
    }
    val innerDispatchListModifier = Modifier.nestedScroll(nestedDecorationNoop)
    // Used as both the start and end content padding of the list.
    val staggeredItemsHorizontal = dimensionResource(R.dimen.dp_16)
    // The same gap separates the two columns and the cards inside each column.
    val staggeredGridGap = dimensionResource(R.dimen.dp_12)
    val totalWidth = modifier.fillMaxSize()
    RefreshLayoutExt(
        viewState = viewState,
        requestState = requestState,
        onRefresh = {},
        onLoadMore = onLoadMore,
        contentScrollState = lazyListState,
        modifier = totalWidth,
        refreshEnabled = false,
        height = refreshDistance,
        emptyContent = MediaCollectTabSingletons.emptyWorksLambda,
    ) {
        LazyColumn(
            modifier = innerDispatchListModifier.fillMaxSize(),
            state = lazyListState,
            contentPadding = PaddingValues(
                start = staggeredItemsHorizontal,
                top = dimensionResource(R.dimen.dp_8),
                end = staggeredItemsHorizontal,
                bottom = dimensionResource(R.dimen.dp_16),
            ),
        ) {
            // 全部作品放在同一个 item 中，按下标奇偶分到左右两列
            item(key = "media_work_collect_staggered_grid") {
                // Both columns have weight 1f, so they split the width equally after the gap. They
                // grow to independent heights, which gives the staggered look.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(staggeredGridGap),
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(staggeredGridGap),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each column walks the full list and keeps one parity. With items a, b,
                        // c, d, e, the left column gets a, c and e.
                        items.forEachIndexed { itemIndex, item ->
                            if (itemIndex % 2 == 0) {
                                // The avatar tap goes to onAlbumLongClick and the like tap goes to
                                // onAlbumOpenSourceClick.
                                RecreationFeaturedWorkItem(
                                    modifier = Modifier.fillMaxWidth(),
                                    item = item,
                                    onClick = { onAlbumClick(item) },
                                    onAvatarClick = { onAlbumLongClick(item) },
                                    onLikeClick = { onAlbumOpenSourceClick(item) },
                                )
                            }
                        }
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(staggeredGridGap),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Odd indices only, so with a, b, c, d, e the right column gets b and d,
                        // and with a single item it stays empty.
                        items.forEachIndexed { itemIndex, item ->
                            if (itemIndex % 2 == 1) {
                                RecreationFeaturedWorkItem(
                                    modifier = Modifier.fillMaxWidth(),
                                    item = item,
                                    onClick = { onAlbumClick(item) },
                                    onAvatarClick = { onAlbumLongClick(item) },
                                    onLikeClick = { onAlbumOpenSourceClick(item) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
