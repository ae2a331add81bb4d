/*
 * Builds the inspiration room screen: a spacer reserving the top panel, then a LazyColumn with a
 * collapsible header item, a sticky tab bar and one tab content item, with a post button, title
 * bar and two dialogs drawn over it. The header and tab bar report their measured heights through
 * onSizeChanged into remembered state. Derived values turn those heights into the tab content's
 * height fraction and bottom padding. A nested scroll connection, handed to the tab content, lets
 * the outer list hide the header before the inner content scrolls, and reveal it again afterwards.
 * Every user action leaves through a callback lambda.
 */
package com.solvotor.create.ui.inspiration

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.create.ui.task.TaskRecordDetailDialog
import com.solvotor.resource.R
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.CommonTitleView as CommonTitle

import app.theme.ColorPalette
import app.theme.Dimens

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun InspirationScreen(
    state: InspirationUiState,
    onBack: () -> Unit = {},
    onSearch: () -> Unit = {},
    onPublish: () -> Unit = {},
    onPageChange: (Int) -> Unit = {},
    onCreate: () -> Unit = {},
    onShare: () -> Unit = {},
    onTask: () -> Unit = {},
    onDetail: () -> Unit = {},
    onRule: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onDynamic: (RoomDynamicVO) -> Unit = {},
    onDynamicLike: (RoomDynamicVO) -> Unit = {},
    onChapterMore: () -> Unit = {},
    onChapter: (StoryChapterInfoVo) -> Unit = {},
    onTaskItem: (RoomTaskInfoVo) -> Unit = {},
    onTaskEdit: (RoomTaskInfoVo) -> Unit = {},
    onTaskDelete: (RoomTaskInfoVo) -> Unit = {},
    onConfirmEnd: () -> Unit = {},
    onDismissEnd: () -> Unit = {},
    onTaskCard: () -> Unit = {}
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Header height, written by the header item's onSizeChanged; it stays 0.dp until the first
    // layout, which makes dragScrollRange 0 and turns the nested scroll connection into a
    // pass-through.
    val postSectionHeight = remember { mutableStateOf(0.dp) }
    val tabBarHeight = remember { mutableStateOf(0.dp) }
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The spacer at the top of the Column takes the status bar plus Dimens.panelHeight, so
    // listMaxHeight approximates the height the LazyColumn actually gets.
    val screenHeight = configuration.screenHeightDp.dp - statusBarHeight
    val listMaxHeight = screenHeight - Dimens.panelHeight
    val listState = rememberLazyListState()
    // Share of the list height left after the sticky tab bar, clamped to 0..1. For example, 600dp
    // of list and a 48dp tab bar give 552 / 600 = 0.92. If listMaxHeight is not positive it falls
    // back to 0.4f.
    val tabBarVisibleHeight by remember(tabBarHeight.value, listMaxHeight) {
        derivedStateOf {
            val h = listMaxHeight - tabBarHeight.value
            if (listMaxHeight > 0.dp) (h / listMaxHeight).coerceIn(0f, 1f) else 0.4f
        }
    }

    // How much of the header has scrolled off. While the header (item 0) is first visible, this is
    // the pixel offset inside it; once it has gone, the whole header height counts.
    val scrollOffsetDp by remember(postSectionHeight.value, listState, density) {
        derivedStateOf {
            with(density) {
                (if (listState.firstVisibleItemIndex == 0) {
                    listState.firstVisibleItemScrollOffset.toFloat()
                } else {
                    postSectionHeight.value.toPx()
                }).toDp()
            }
        }
    }

    // Header height still on screen. A 300dp header scrolled by 120dp leaves 180dp; the value is
    // floored at 0 so overscroll never makes it negative.
    val remainingSectionHeight by remember(postSectionHeight.value, scrollOffsetDp) {
        derivedStateOf {
            (postSectionHeight.value - scrollOffsetDp).coerceAtLeast(0.dp)
        }
    }

    // List height not used by the tab bar or the visible header. With 600dp, a 48dp tab bar and
    // 180dp of header left, this is 372dp. It is passed to the tab content as bottomPadding.
    val tabContentHeight by remember(tabBarHeight.value, listMaxHeight, remainingSectionHeight) {
        derivedStateOf {
            (listMaxHeight - tabBarHeight.value - remainingSectionHeight).coerceAtLeast(0.dp)
        }
    }

    // Header height in pixels: the farthest the connection below may scroll the outer list on the
    // inner content's behalf.
    val dragScrollRange by remember(postSectionHeight.value, density) {
        derivedStateOf {
            with(density) { postSectionHeight.value.toPx() }
        }
    }

    val postSectionVisible by remember(listState) {
        derivedStateOf { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0 }
    }

    // Collapses the header section before the tab content scrolls up, and expands it again after the content scrolls down.
    val nestedScrollConnection = remember(dragScrollRange, listState) {
        object : NestedScrollConnection {
            /**
             * Same rule as scrollOffsetDp, but in pixels. After the header leaves it reports the
             * full range, so onPreScroll has nothing left to consume.
             */
            val listScrollOffset: Float
                get() = if (listState.firstVisibleItemIndex == 0) {
                    listState.firstVisibleItemScrollOffset.toFloat()
                } else {
                    dragScrollRange
                }

            /**
             * Handles upward drags only, before the inner content sees them, and consumes at most
             * what is left of the header. With a 900px range, a 700px offset and dy = -300,
             * canConsume is 200, so the outer list scrolls forward by 200 and returns (0, -200).
             * The inner content then receives the remaining -100.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Until the header has a measured height, every scroll passes through untouched.
                if (dragScrollRange <= 0f) return Offset.Zero
                val dy = available.y
                if (dy >= 0f) return Offset.Zero
                val offset = listScrollOffset
                if (offset < dragScrollRange) {
                    val canConsume = dragScrollRange - offset
                    val drag = dy.coerceAtLeast(-canConsume)
                    if (drag < 0f) {
                        listState.dispatchRawDelta(-drag)
                        return Offset(0f, drag)
                    }
                }

                return Offset.Zero
            }

            /**
             * Takes over downward scroll that the inner content did not consume, for example once
             * it is already at its top, and uses it to pull the header back. A 200px offset with
             * dy = 350 left over scrolls the outer list back by 200 and reports (0, 200) as
             * consumed.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (dragScrollRange <= 0f) return Offset.Zero
                val dy = available.y
                if (dy <= 0f) return Offset.Zero
                val canConsume = listScrollOffset
                if (canConsume > 0f) {
                    val lift = dy.coerceAtMost(canConsume)
                    if (lift > 0f) {
                        listState.dispatchRawDelta(-lift)
                        return Offset(0f, lift)
                    }
                }

                return Offset.Zero
            }
        }
    }

    // A room whose status is 2 has ended; its task tab is hidden and dynamics can be posted.
    val isCompleted = state.roomDetail?.status == 2L

    Box(modifier = Modifier
        .fillMaxSize()
        .background(ColorPalette.pageBackground)) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // Reserves the status bar plus the panel height, so the list starts below CommonTitle.
            // CommonTitle is drawn last in the Box and overlays this area.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(Dimens.panelHeight)
            )
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                // Must stay at index 0; the scroll offset math above treats item 0 as the
                // collapsible header.
                item {
                    InspirationScrollHeaderSection(
                        dto = state.roomDetail,
                        onIntroClick = onSearch,
                        onSourceClick = onPublish,
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged { s ->
                                postSectionHeight.value = with(density) { s.height.toDp() }
                            }
                    )
                }

                // Pinned at the top of the list once the header scrolls away. Its measured height
                // feeds tabBarVisibleHeight and tabContentHeight.
                stickyHeader {
                    InspirationTabBar(
                        selectedTab = state.selectedTabIndex,
                        onTabSelected = onPageChange,
                        showTask = !isCompleted,
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged { s ->
                                tabBarHeight.value = with(density) { s.height.toDp() }
                            }
                    )
                }

                // All tabs share this single item. Its height is a fraction of the list viewport,
                // so the sticky tab bar plus this item fill the visible area.
                item {
                    // The leading arguments are positional, so their order must match
                    // InspirationTabContentPage's parameter list exactly.
                    InspirationTabContentPage(
                        state.selectedTabIndex,
                        state.taskItems,
                        state.taskBasUiState,
                        state.taskRequestState,
                        onCreate,
                        onShare,
                        onTaskItem,
                        onTaskEdit,
                        onTaskDelete,
                        state.collectionItems,
                        state.collectionBasUiState,
                        state.collectionRequestState,
                        onTask,
                        onDetail,
                        onChapter,
                        state.dynamicItems,
                        state.dynamicBasUiState,
                        state.dynamicRequestState,
                        onRule,
                        onLoadMore,
                        onDynamic,
                        onDynamicLike,
                        nestedScrollConnection,
                        showTaskTab = !isCompleted,
                        modifier = Modifier.fillParentMaxHeight(tabBarVisibleHeight),
                        bottomPadding = tabContentHeight
                    )
                }
            }
        }

        // Shown only on tab index 2 of a completed room. It is drawn after the list so it floats
        // above the content at the bottom end.
        InspirationFixedPostButton(
            visible = state.selectedTabIndex == 2 && isCompleted,
            onPostClick = onChapterMore,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_120)
                )
        )

        // Comes after the list in the Box, so the back button stays on top of scrolled content.
        CommonTitle(
            title = "",
            backIconRes = R.drawable.ic_back_white,
            onClick = onBack
        )
    }

    // Placed outside the Box, and visibility is driven only by state.showEndConfirmDialog.
    CenterDialog(
        visible = state.showEndConfirmDialog,
        onDismiss = onDismissEnd,
        title = "结束任务",
        message = "确认结束当前任务吗？",
        showCancel = true,
        showConfirm = true,
        confirmText = "结束",
        cancelText = "取消",
        onConfirm = onConfirmEnd,
        onCancel = onDismissEnd,
        dismissOnClickOutside = true,
        dismissOnBackPress = true
    )

    // No detail dialog while taskDetailItem is null.
    state.taskDetailItem?.let { item ->
        TaskRecordDetailDialog(
            title = item.getTitleOrDefault(),
            description = item.getDescriptionOrDefault(),
            contentText = item.getSummaryOrDefault(),
            onDismiss = onTaskCard
        )
    }
}

/**
 * The caller measures this whole Column, including the trailing 16dp spacer, so that spacer counts
 * toward the collapsible scroll range.
 */
@Composable
private fun InspirationScrollHeaderSection(
    dto: RoomDetailDto?,
    onIntroClick: () -> Unit,
    onSourceClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20))
        ) {
            InspirationIntroSection(detail = dto, onParticipantsClick = onIntroClick)
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            InspirationSourceSection(dto = dto, onClick = onSourceClick)
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
    }
}

/**
 * Every callback keeps its default no-op lambda, so taps in the preview do nothing.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, showSystemUi = true)
@Composable
fun InspirationScreenPreview() {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(ColorPalette.pageBackground)) {
        InspirationScreen(
            state = defaultState()
        )
    }
}
