/*
 * Shows a list inside a pull-to-refresh container and lays it out in one of three ways: a single
 * ordered FlowRow inside a LazyColumn, a staggered grid, or a fixed-column grid. Each layout can
 * have a refresh header item and always has a load-more footer item. The ListState passed in
 * decides when the header counts as refreshing, whether load more is allowed, and which footer is
 * drawn. PullToRefreshSideEffects watches the scroll state of the layout that is shown. It calls
 * onLoadMore or onReachEnd at the end, reports exposed items by data index, and scrolls to the
 * footer while loading more. Header, content and footer positions must stay in step with the index
 * offsets the side effects assume: the header is at index 0 only when refresh is enabled, and the
 * footer is always last.
 */
package com.solvotor.ui.widget

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.ui.widget.composerefreshlayout.MaterialPullRefreshHeader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Picks the layout from two flags: staggered mode plus enableLoadMore gives the ordered
 * LazyColumn, staggered mode alone gives the staggered grid, and anything else gives the grid. A
 * caller-supplied lazyGridState reaches only the grid branch. The modifier parameter goes on the
 * inner lazy container after fillMaxSize and overscroll, not on the outer Box.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun <T> PullToRefresh(
    items: List<T>,
    state: ListState,
    columnCount: Int = 1,
    enableRefresh: Boolean = true,
    isStaggeredMode: Boolean = false,
    enableLoadMore: Boolean = false,
    lazyGridState: LazyGridState? = null,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onReachEnd: (() -> Unit)? = null,
    onItemsExposed: ((List<Pair<T, Int>>) -> Unit)? = null,
    exposureRetriggerKey: Any? = null,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    itemDisPlaySpec: Dp = 0.dp,
    itemContent: @Composable (data: T, position: Int) -> Unit
) {
    // 创建状态
    val lazyGridState = lazyGridState ?: rememberLazyGridState()
    // Both states are remembered on every composition whatever the mode, so the side effects below
    // can always be handed all three states.
    val lazyStaggeredGridState = rememberLazyStaggeredGridState()
    val lazyListState = rememberLazyListState()
    // Only RefreshState.Refreshing counts as refreshing. LoadMoreState.LoadingMore does not show
    // the pull indicator.
    val isRefreshing = state == ListState.RefreshState.Refreshing
    // True for every state except the two no-more states and the two failed states. For example,
    // LoadMoreSuccess gives true and RefreshFailed gives false. It is passed on as hasMore for end
    // detection and as the footer's flag.
    val isLoadMoreEnable = state != ListState.LoadMoreState.LoadMoreNoMoreData &&
                           state != ListState.RefreshState.RefreshNoMore &&
                           state != ListState.LoadMoreState.LoadMoreFailed &&
                           state != ListState.RefreshState.RefreshFailed
    
    // 下拉刷新状态
    val pullRefreshState = if (enableRefresh) {
        // rememberPullRefreshState is called in both branches, so it is called once per
        // composition either way. When refresh is off, the state is never attached, because the
        // Box below skips the pullRefresh modifier.
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = onRefresh
        )
    } else {
        // 关闭刷新时，传入空的刷新回调并将状态固定为非刷新状态
        rememberPullRefreshState(
            refreshing = false,
            onRefresh = { }
        )
    }
    
    // 使用 Box 包裹，配合 pullRefresh modifier
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (enableRefresh) Modifier.pullRefresh(pullRefreshState)
                else Modifier
            )
    ) {
        // Must use the same condition as PullToRefreshSideEffects, or the effects would watch a
        // state that belongs to no visible list.
        if (isStaggeredMode && enableLoadMore) {
            // The lazy list holds at most three items: header, content and footer. All data items
            // sit inside one FlowRow, so they are composed together and keep their original order
            // row by row. columnCount is not used in this branch.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .overscroll(null)
                    .then(modifier),
                state = lazyListState,
                contentPadding = contentPadding
            ) {
                if (enableRefresh) {
                    // The header is only a lazy item at index 0, so it scrolls away with the
                    // content instead of staying fixed.
                    item("refresh_header") {
                        PullToRefreshHeaderItem(isRefreshing, pullRefreshState.progress)
                    }
                }

                // This item's index is 1 with a header and 0 without. orderedContentIndex computes
                // the same value for exposure checks.
                item("ordered_staggered_content") {
                    // 按原始顺序排列的内容
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = horizontalArrangement,
                        verticalArrangement = Arrangement.spacedBy(itemDisPlaySpec)
                    ) {
                        // itemContent gets the position in items, which matches the indices later
                        // reported through onItemsExposed.
                        items.forEachIndexed { index, item ->
                            itemContent(item, index)
                        }
                    }
                }

                // The footer is always the last index, so end detection (last visible index >=
                // total - 1) fires once the footer comes into view.
                item("load_more_footer") {
                    PullToRefreshFooterItem(state, isLoadMoreEnable) // 显示加载更多/无更多数据
                }
            }
        } else if (isStaggeredMode) {
            // 瀑布流
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(columnCount),
                modifier = Modifier
                    .fillMaxSize()
                    .overscroll(null)
                    .then(modifier),
                state = lazyStaggeredGridState,
                contentPadding = contentPadding,
                reverseLayout = false,
                verticalItemSpacing = itemDisPlaySpec,
                horizontalArrangement = horizontalArrangement,
            ) {
                if (enableRefresh) {
                    // FullLine makes the header take a whole row. The first data item is then
                    // index 1, which is the offset the exposure mapping subtracts.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        PullToRefreshHeaderItem(isRefreshing, pullRefreshState.progress)
                    }
                }

                // These items have no keys, so the lazy index equals the data index plus 1 when a
                // header is present.
                items(items.size) { index ->
                    itemContent(items[index], index)
                }

                // The full-line footer is always index items.size plus the header offset, that is
                // totalItemsCount - 1.
                item(span = StaggeredGridItemSpan.FullLine) {
                    PullToRefreshFooterItem(state, isLoadMoreEnable)
                }
            }
        } else {
            // 普通网格
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount),
                modifier = Modifier
                    .fillMaxSize()
                    .overscroll(null)
                    .then(modifier),
                state = lazyGridState,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                horizontalArrangement = horizontalArrangement,
                reverseLayout = false
            ) {
                if (enableRefresh) {
                    // maxLineSpan makes the header fill all columns, so with columnCount 3 it
                    // still takes a row of its own at index 0.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        PullToRefreshHeaderItem(isRefreshing, pullRefreshState.progress)
                    }
                }

                items(items.size) { index ->
                    itemContent(items[index], index)
                }

                // The footer also spans the full line, so it sits alone on the last row and is the
                // last visible index only when scrolled into view.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    PullToRefreshFooterItem(state, isLoadMoreEnable)
                }
            }
        }
    }
    
    // 滚动相关的副作用
    PullToRefreshSideEffects(
        items = items,
        state = state,
        enableRefresh = enableRefresh,
        hasMore = isLoadMoreEnable,
        isRefreshing = isRefreshing,
        exposureRetriggerKey = exposureRetriggerKey,
        isStaggeredMode = isStaggeredMode,
        enableLoadMoreConfig = enableLoadMore,
        gridState = lazyGridState,
        staggeredState = lazyStaggeredGridState,
        orderedListState = lazyListState,
        onLoadMore = onLoadMore,
        onReachEnd = onReachEnd,
        onItemsExposed = onItemsExposed
    )
}

/**
 * Runs the same four effects for whichever layout is shown: end-of-list detection, exposure while
 * scrolling, exposure on demand, and scroll-to-footer while loading more. The branch is chosen by
 * the same condition as in PullToRefresh.
 */
@Composable
private fun <T> PullToRefreshSideEffects(
    items: List<T>,
    state: ListState,
    enableRefresh: Boolean,
    hasMore: Boolean,
    isRefreshing: Boolean,
    exposureRetriggerKey: Any?,
    isStaggeredMode: Boolean,
    enableLoadMoreConfig: Boolean,
    gridState: LazyGridState,
    staggeredState: LazyStaggeredGridState,
    orderedListState: LazyListState,
    onLoadMore: () -> Unit,
    onReachEnd: (() -> Unit)?,
    onItemsExposed: ((List<Pair<T, Int>>) -> Unit)?
) {
    // Logs on every recomposition of this composable, not only when the state changes.
    Log.d("PullToRefresh", "state:$state")
    // Refreshing also counts as loading here, so onLoadMore is held back during a refresh as well
    // as during a load more.
    val isLoadingMore = state == ListState.LoadMoreState.LoadingMore ||
                        state == ListState.RefreshState.Refreshing
    // Ordered branch: the data is one lazy item, so exposure is all-or-nothing for the whole list.
    if (isStaggeredMode && enableLoadMoreConfig) {
        // 滚动到底部检测
        LaunchedEffect(
            orderedListState,
            hasMore,
            isLoadingMore
        ) {
            // The effect restarts when hasMore or isLoadingMore changes, and the new collector
            // sees the current last index again. If the footer is still visible when LoadingMore
            // becomes LoadMoreSuccess, onLoadMore fires again right away.
            snapshotFlow { orderedListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .collect { lastVisibleIndex ->
                    val totalCount = orderedListState.layoutInfo.totalItemsCount
                    // With header, content and footer, totalCount is 3, so any layout that shows
                    // index 2 counts as the end. A list shorter than the viewport triggers
                    // straight away.
                    if (lastVisibleIndex != null && lastVisibleIndex >= totalCount - 1) {
                        // onReachEnd is also called in the failed states, because hasMore is false
                        // for those too.
                        if (hasMore && !isLoadingMore && !isRefreshing) {
                            onLoadMore()
                        } else if (!hasMore) {
                            onReachEnd?.invoke()
                        }
                    }
                }
        }

        // 可见项变化时上报曝光
        LaunchedEffect(
            orderedListState,
            items,
            enableRefresh
        ) {
            // The whole items list is reported with indices 0 to n-1 whenever the content item is
            // anywhere on screen, not only the rows in view. It is reported again each time the
            // set of visible lazy indices changes, for example when the header scrolls out.
            snapshotFlow { orderedListState.layoutInfo.visibleItemsInfo.map { it.index } }.collect { visibleIndices ->
                if (visibleIndices.any { it == orderedContentIndex(enableRefresh) }) {
                    onItemsExposed?.invoke(items.mapIndexed { index, item ->
                        Pair(
                            first = item,
                            second = index
                        )
                    })
                }
            }
        }

        // 重新触发曝光
        LaunchedEffect(
            exposureRetriggerKey,
            orderedListState,
            items,
            enableRefresh
        ) {
            // A null key turns on-demand exposure off. Any other new key value runs one check
            // against the current layout, with no wait for the next layout pass.
            if (exposureRetriggerKey == null) return@LaunchedEffect
            val visibleIndices = orderedListState.layoutInfo.visibleItemsInfo.map { it.index }
            if (visibleIndices.any { it == orderedContentIndex(enableRefresh) }) {
                onItemsExposed?.invoke(items.mapIndexed { index, item ->
                    Pair(
                        first = item,
                        second = index
                    )
                })
            }
        }

        // 加载更多时滚动到列表底部
        LaunchedEffect(
            state,
            items.size
        ) {
            // Keyed on items.size too, so it runs again when items are appended while the state is
            // still LoadingMore.
            if (state != ListState.LoadMoreState.LoadingMore) return@LaunchedEffect
            // Waits until the list has laid out at least one item and has a last visible item, so
            // the scroll target is computed from a real item count.
            val target = snapshotFlow {
                orderedListState.layoutInfo.totalItemsCount to
                    orderedListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            }.first { (totalCount, lastVisibleIndex) -> totalCount > 0 && lastVisibleIndex != null }
            // This holds totalItemsCount, so lastIndex - 1 is the footer's index. For example,
            // with header, content and footer, the count is 3 and the scroll goes to index 2,
            // showing the loading dots.
            val lastIndex = target.first

            if (lastIndex > 0) {
                orderedListState.animateScrollToItem(lastIndex - 1)
            }
        }
    } else if (isStaggeredMode) {
        // 滚动到底部检测
        LaunchedEffect(
            staggeredState,
            hasMore,
            isLoadingMore
        ) {
            // Staggered branch: same end detection, but totalCount is items.size + 2 with a
            // header, or items.size + 1 without.
            snapshotFlow { staggeredState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .collect { lastVisibleIndex ->
                    val totalCount = staggeredState.layoutInfo.totalItemsCount
                    if (lastVisibleIndex != null && lastVisibleIndex >= totalCount - 1) {
                        if (hasMore && !isLoadingMore && !isRefreshing) {
                            onLoadMore()
                        } else if (!hasMore) {
                            onReachEnd?.invoke()
                        }
                    }
                }
        }

        // 可见项变化时上报曝光
        LaunchedEffect(
            staggeredState,
            items,
            enableRefresh
        ) {
            // Maps lazy indices to data indices by removing the header offset and dropping
            // anything outside the data. For example, with a header, 10 items and visible indices
            // [7, 8, 9, 10, 11], index 11 is the footer and maps to data index 10, which is
            // dropped, so data indices 6 to 9 are reported.
            snapshotFlow { staggeredState.layoutInfo.visibleItemsInfo.map { it.index } }.collect { visibleIndices ->
                val offset = if (enableRefresh) 1 else 0
                val exposed = visibleIndices.mapNotNull { index ->
                    val dataIndex = index - offset
                    if (dataIndex >= 0 && dataIndex < items.size) Pair(items[dataIndex], dataIndex) else null
                }
                // Nothing is reported when only the header and footer are visible, as happens with
                // an empty list.
                if (exposed.isNotEmpty()) {
                    onItemsExposed?.invoke(exposed)
                }
            }
        }

        // 重新触发曝光
        LaunchedEffect(
            exposureRetriggerKey,
            staggeredState,
            items,
            enableRefresh
        ) {
            // Uses the same mapping as the scroll-driven exposure, but runs once per key or items
            // change instead of on every scroll.
            if (exposureRetriggerKey == null) return@LaunchedEffect
            val visibleIndices = staggeredState.layoutInfo.visibleItemsInfo.map { it.index }
            val offset = if (enableRefresh) 1 else 0
            val exposed = visibleIndices.mapNotNull { index ->
                val dataIndex = index - offset
                if (dataIndex >= 0 && dataIndex < items.size) Pair(items[dataIndex], dataIndex) else null
            }
            if (exposed.isNotEmpty()) {
                onItemsExposed?.invoke(exposed)
            }
        }

        // 加载更多时滚动到列表底部
        LaunchedEffect(
            state,
            items.size
        ) {
            // The staggered grid scrolls to the full-line footer as soon as it has laid out items
            // during a load more.
            if (state != ListState.LoadMoreState.LoadingMore) return@LaunchedEffect
            val target = snapshotFlow {
                staggeredState.layoutInfo.totalItemsCount to
                    staggeredState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            }.first { (totalCount, lastVisibleIndex) -> totalCount > 0 && lastVisibleIndex != null }
            val lastIndex = target.first

            if (lastIndex > 0) {
                staggeredState.animateScrollToItem(lastIndex - 1)
            }
        }
    } else {
        // 普通列表：滚动到底部检测
        LaunchedEffect(
            gridState,
            hasMore,
            isLoadingMore
        ) {
            // Grid branch: only the full-line footer can hold the last index, so reaching it means
            // every data row has been passed.
            snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .collect { lastVisibleIndex ->
                    val totalCount = gridState.layoutInfo.totalItemsCount
                    if (lastVisibleIndex != null && lastVisibleIndex >= totalCount - 1) {
                        if (hasMore && !isLoadingMore && !isRefreshing) {
                            onLoadMore()
                        } else if (!hasMore) {
                            onReachEnd?.invoke()
                        }
                    }
                }
        }

        // 可见项变化时上报曝光
        LaunchedEffect(
            gridState,
            items,
            enableRefresh
        ) {
            // With several columns, every visible cell in a partly shown row is reported, since
            // visibleItemsInfo lists each cell.
            snapshotFlow { gridState.layoutInfo.visibleItemsInfo.map { it.index } }.collect { visibleIndices ->
                val offset = if (enableRefresh) 1 else 0
                val exposed = visibleIndices.mapNotNull { index ->
                    val dataIndex = index - offset
                    if (dataIndex >= 0 && dataIndex < items.size) Pair(items[dataIndex], dataIndex) else null
                }
                if (exposed.isNotEmpty()) {
                    onItemsExposed?.invoke(exposed)
                }
            }
        }

        // 重新触发曝光
        LaunchedEffect(
            exposureRetriggerKey,
            gridState,
            items,
            enableRefresh
        ) {
            // Only this effect reads exposureRetriggerKey. Changing it to any new non-null value
            // re-reports the cells visible at that moment.
            if (exposureRetriggerKey == null) return@LaunchedEffect
            val visibleIndices = gridState.layoutInfo.visibleItemsInfo.map { it.index }
            val offset = if (enableRefresh) 1 else 0
            val exposed = visibleIndices.mapNotNull { index ->
                val dataIndex = index - offset
                if (dataIndex >= 0 && dataIndex < items.size) Pair(items[dataIndex], dataIndex) else null
            }
            if (exposed.isNotEmpty()) {
                onItemsExposed?.invoke(exposed)
            }
        }

        // 加载更多时滚动到列表底部
        LaunchedEffect(
            state,
            items.size
        ) {
            // Scrolling to the footer index brings it as far up as the list end allows, which
            // keeps the loading footer on screen.
            if (state != ListState.LoadMoreState.LoadingMore) return@LaunchedEffect
            val target = snapshotFlow {
                gridState.layoutInfo.totalItemsCount to
                    gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            }.first { (totalCount, lastVisibleIndex) -> totalCount > 0 && lastVisibleIndex != null }
            val lastIndex = target.first

            if (lastIndex > 0) {
                gridState.animateScrollToItem(lastIndex - 1)
            }
        }
    }
}

// LazyColumn 中内容项的位置（有刷新头时为 1）
internal fun orderedContentIndex(enableRefresh: Boolean): Int = if (enableRefresh) 1 else 0

/**
 * 列表底部的加载更多状态栏
 */
@Composable
internal fun PullToRefreshFooterItem(state: ListState, isLoadMore: Boolean) {
    // Failed states show nothing, so the footer item collapses to zero height and no retry control
    // is drawn here.
    when (state) {
        // The loading row adds 16dp padding around the dots.
        ListState.LoadMoreState.LoadingMore -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                FooterLoading(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // Both the refresh and load-more no-more states show the same end-of-list text.
        ListState.LoadMoreState.LoadMoreNoMoreData,
        ListState.RefreshState.RefreshNoMore -> {
            FooterNoMore(
                text = "暂时没有更多数据了",
                modifier = Modifier.fillMaxWidth()
            )
        }

        // Composes no layout, so the footer is zero height until the state changes.
        ListState.LoadMoreState.LoadMoreSuccess -> {
            // 加载更多成功，无需额外显示内容
            Log.d("PullToRefresh", "LoadMoreSuccess")
        }

        // isLoadMoreEnable is false for exactly these states and the no-more states above, so they
        // never reach the else branch.
        ListState.LoadMoreState.LoadMoreFailed,
        ListState.RefreshState.RefreshFailed -> {
            // 加载失败时不显示内容
        }

        else -> {
            // When called from PullToRefresh, isLoadMore is always true here, because it is false
            // only for states matched above. The 1dp spacer keeps the footer measurable as a real
            // item.
            if (isLoadMore) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
            }
        }
    }
}

/**
 * Refresh is off, enableLoadMore is false and staggered mode is off, so this shows the
 * single-column grid. Pulling cannot call onRefresh.
 */
@Preview(showBackground = true)
@Composable
private fun PullToRefreshPreview() {
    // Starts as Refreshing, so the header would count as refreshing, but refresh is disabled here
    // and no header item is composed.
    var itemList by remember { mutableStateOf<ListState>(ListState.RefreshState.Refreshing) }
    val itemData = remember { mutableStateListOf<String>() }
    // Simulates the first load: after 1.5 seconds three items appear and the state becomes
    // RefreshSuccess.
    LaunchedEffect(1) {
        delay(1500)
        itemData.addAll(listOf("苹果", "香蕉", "橘子"))
        itemList = ListState.RefreshState.RefreshSuccess
    }
    val coroutineScope = rememberCoroutineScope()
    // Each load more appends two items. While the footer stays on screen, the end-detection
    // restart after LoadMoreSuccess asks for more again, until the list is taller than the
    // viewport.
    PullToRefresh(
        items = itemData,
        state = itemList,
        enableRefresh = false,
        onRefresh = {
            itemList = ListState.RefreshState.Refreshing
            coroutineScope.launch {
                delay(1500)
                itemData.addAll(listOf("苹果", "香蕉", "橘子"))
                itemList = ListState.RefreshState.RefreshSuccess
            }
        },
        onLoadMore = {
            itemList = ListState.LoadMoreState.LoadingMore
            Log.d("PullToRefresh", "load more-------->")
            coroutineScope.launch {
                delay(1500)
                itemData.addAll(listOf("西瓜", "葡萄"))
                itemList = ListState.LoadMoreState.LoadMoreSuccess
            }
        }
    ) { data, _ ->
        Text(text = data)
    }
}

/**
 * The header's visible height follows pull progress, while the indicator inside always keeps the
 * full 56dp and is clipped to show its top part.
 */
@Composable
internal fun PullToRefreshHeaderItem(
    isRefreshing: Boolean,
    progress: Float,
    indicatorColor: Color = Color(0xFF808080)
) {
    val height = 56.dp // 下拉刷新总高度
    // For example, progress 0.5 gives 28dp, and progress 1.4 gives 78.4, which is capped at 56dp.
    // While refreshing, the height stays at 56dp whatever the progress.
    val animatedHeight = if (isRefreshing) {
        height // 刷新中固定高度
    } else {
        if (progress > 0f) {
            (progress * height.value)
                .coerceIn(0f, height.value)
                .dp
        } else {
            0.dp // 未下拉时高度为0
        }
    }
    // Returning early leaves the header item with no content, so it takes no space when there is
    // no pull and no refresh.
    if (animatedHeight <= 0.dp) return
    // The zero-radius clip cuts the 56dp indicator to the animated height, and TopCenter alignment
    // keeps its top edge in view.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(animatedHeight)
            .clip(shape = RoundedCornerShape(0.dp)),
        contentAlignment = Alignment.TopCenter
    ) {
        MaterialPullRefreshHeader(
            progress = progress,
            refreshing = isRefreshing,
            color = indicatorColor,
            modifier = Modifier.height(height)
        )
    }
}

/**
 * Fills the available size with 12dp top padding and has no children, so it draws nothing itself.
 */
@Composable
fun Loading(){
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 12.dp),
        contentAlignment = Alignment.Center,
    ){
    }
}

/**
 * 底部加载中动画
 */
@Composable
fun FooterLoading(
    modifier: Modifier = Modifier,
    dotSize: Int = 12,
    dotSpacing: Float = 6f,
    dotLift: Float = 16f,
    dotColor: Color = Color.Gray,
    animationDuration: Int = 1000,
    horizontalPadding: Float = 6f
) {
    // The three dots are centered as a group with 2dp gaps. The size, colour, lift, duration and
    // padding parameters are not passed into this row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each LoadingDot gets its position 0, 1 or 2.
        repeat(3) { index ->
            LoadingDot(index)
        }
    }
}

/**
 * 底部无更多数据提示栏
 */
@Composable
fun FooterNoMore(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color(0xFF3E454D),
    dividerColor: Color = Color(0xFF2A2E34)
) {
    // The fixed parts are two 24dp dividers and two 16dp spacers, 80dp in all, which are measured
    // before the weighted text. Inside the 24dp horizontal padding, the text gets whatever width
    // is left.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(1.dp)
                .background(dividerColor)
        )
        
        Spacer(modifier = Modifier.width(16.dp))
        
        // With fill = false the text takes only the width it needs, up to what is left. Long text
        // wraps to two lines and then ends with an ellipsis, so the dividers stay visible.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            color = textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        
        Spacer(modifier = Modifier.width(16.dp))
        
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(1.dp)
                .background(dividerColor)
        )
    }
}
