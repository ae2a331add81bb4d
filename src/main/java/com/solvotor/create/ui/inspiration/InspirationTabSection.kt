/*
 * Builds the inspiration section's tab UI in Compose: a tab bar with rounded top corners over a
 * content pane that shows one of three paged lists. InspirationTabSection stacks
 * InspirationStickyTabBar over InspirationTabContentPage and passes each list's items, states and
 * callbacks through unchanged. The caller owns selectedTab. A tap only calls onTabSelected, so the
 * highlight and the shown list change only when the caller passes a new index back. Tab ids 0, 1
 * and 2 are fixed positions in tabTitles, and both the bar and the content switch use them. A
 * separate post button draws an image only while it is visible.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.carousel.BasUiState
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.model.vo.RoomTaskInfoVo
import com.solvotor.common.model.vo.StoryChapterInfoVo
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.ListState

/**
 * Tab ids are positions in this list: 0 is the task tab, 1 the collection tab and 2 the dynamic
 * tab. The tab bar and the content switch both depend on this order.
 */
val tabTitles = listOf("任务", "集合", "动态")

@Composable
fun InspirationStickyTabBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    showTask: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Only the top corners are rounded, so the bar's surface meets the content below along a
    // straight edge.
    val radius16 = dimensionResource(R.dimen.dp_16)
    val shape = RoundedCornerShape(topStart = radius16, topEnd = radius16)
    Column(
        modifier
            .clip(shape)
            .background(ColorPalette.surface())
    ) {
        InspirationTabBar(
            selectedTab = selectedTab,
            onTabSelected = onTabSelected,
            showTask = showTask
        )
    }
}

@Composable
fun InspirationTabBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    showTask: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Each visible tab keeps its fixed id, not its position. Hiding the task tab gives [(1,
    // tabTitles[1]), (2, tabTitles[2])], so selectedTab must still be 1 or 2 to highlight them,
    // and a tap reports that fixed id.
    val visibleTabs = buildList {
        if (showTask) add(0 to tabTitles[0])
        add(1 to tabTitles[1])
        add(2 to tabTitles[2])
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_20),
                end = dimensionResource(R.dimen.dp_16)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        visibleTabs.forEachIndexed { index, (tabIndex, title) ->
            InspirationTabItem(
                text = title,
                selected = selectedTab == tabIndex,
                onClick = { onTabSelected(tabIndex) }
            )
            // Spacers go only between tabs. Three visible tabs get two dp_48 gaps, two tabs get
            // one, and nothing is added after the last tab.
            if (index < visibleTabs.lastIndex) {
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_48)))
            }
        }
    }
}

/**
 * Shows the list for selectedTab below a top gap, inside a box that joins nested scrolling through
 * the caller's connection.
 */
@Composable
fun InspirationTabContentPage(
    selectedTab: Int,
    taskItems: List<RoomTaskInfoVo>,
    taskBasUiState: BasUiState,
    taskRequestState: ListState,
    onTaskLoadMore: () -> Unit,
    onTaskRefresh: () -> Unit,
    onTaskItemClick: (RoomTaskInfoVo) -> Unit,
    onTaskEndClick: (RoomTaskInfoVo) -> Unit,
    onTaskViewClick: (RoomTaskInfoVo) -> Unit,
    collectionItems: List<StoryChapterInfoVo>,
    collectionBasUiState: BasUiState,
    collectionRequestState: ListState,
    onCollectionLoadMore: () -> Unit,
    onCollectionRefresh: () -> Unit,
    onCollectionItemClick: (StoryChapterInfoVo) -> Unit,
    dynamicItems: List<RoomDynamicVO>,
    dynamicBasUiState: BasUiState,
    dynamicRequestState: ListState,
    onDynamicLoadMore: () -> Unit,
    onDynamicRefresh: () -> Unit,
    onDynamicEndClick: (RoomDynamicVO) -> Unit = {},
    onDynamicViewClick: (RoomDynamicVO) -> Unit = {},
    nestedScrollConnection: NestedScrollConnection,
    showTaskTab: Boolean = true,
    modifier: Modifier = Modifier,
    /** 列表内容区域底部留白 */
    bottomPadding: Dp? = null,
) {
    /** 内部列表使用的空嵌套滚动连接 */
    val innerListNestedScroll = Modifier.nestedScroll(
        remember { object : NestedScrollConnection {} }
    )
    // The dp10 top spacer is subtracted from the requested bottom padding, with a floor of zero.
    // With bottomPadding 30.dp and dp10 at 10.dp the lists get 20.dp, 6.dp gives 0.dp, and null is
    // passed on as null.
    val dp10 = dimensionResource(R.dimen.dp_10)
    val listContentBottomPadding = bottomPadding?.let { (it - dp10).coerceAtLeast(0.dp) }

    // fillMaxHeight fills whatever height the caller allots. InspirationTabSection limits that
    // height with weight(1f).
    Box(
        modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .nestedScroll(nestedScrollConnection)
            .background(ColorPalette.surface()),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 顶部间距，底部留白中减去同样高度
            Spacer(Modifier.height(dp10))
            // Every tab content gets the same fill-size modifier and the same no-op inner
            // nested-scroll modifier.
            val contentPageModifier = Modifier.fillMaxSize()
            // Only 0 and 1 are matched explicitly. 2 and any other value, including negative or
            // out-of-range ones, show the dynamic list. The switch does not read showTaskTab, so
            // selectedTab 0 shows task content whatever that flag is; the flag is only forwarded
            // to each content.
            when (selectedTab) {
                0 -> InspirationTaskTabContent(
                    taskItems,
                    taskBasUiState,
                    taskRequestState,
                    onTaskRefresh,
                    onTaskLoadMore,
                    onTaskItemClick,
                    onTaskEndClick,
                    onTaskViewClick,
                    showTaskTab,
                    innerListNestedScroll,
                    listContentBottomPadding,
                    contentPageModifier
                )

                1 -> InspirationCollectionTabContent(
                    collectionItems,
                    collectionBasUiState,
                    collectionRequestState,
                    onCollectionRefresh,
                    onCollectionLoadMore,
                    onCollectionItemClick,
                    showTaskTab,
                    innerListNestedScroll,
                    listContentBottomPadding,
                    contentPageModifier
                )

                else -> InspirationDynamicTabContent(
                    dynamicItems,
                    dynamicBasUiState,
                    dynamicRequestState,
                    onDynamicRefresh,
                    onDynamicLoadMore,
                    onDynamicEndClick,
                    onDynamicViewClick,
                    showTaskTab,
                    innerListNestedScroll,
                    listContentBottomPadding,
                    contentPageModifier
                )
            }
        }
    }
}

/**
 * Draws a label above a 20x2 dp indicator. Selection changes the label's color and weight and the
 * indicator's color.
 */
@Composable
fun InspirationTabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // debouncedClick is attached to the whole column, so the label and the indicator share one tap
    // target.
    Column(
        modifier = Modifier.debouncedClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = if (selected) ColorPalette.primary() else ColorPalette.textSecondary(),
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
        // The indicator is always laid out. When unselected it takes the surface color that the
        // sticky bar uses as its background, so it disappears without changing the item's height.
        Box(
            Modifier
                .width(20.dp)
                .height(2.dp)
                .background(
                    if (selected) ColorPalette.primary() else ColorPalette.surface(),
                    RoundedCornerShape(1.dp)
                )
        )
    }
}

/** Tab 切换区块（Sticky Tab + 内容） */
@Composable
fun InspirationTabSection(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    taskItems: List<RoomTaskInfoVo> = emptyList(),
    taskBasUiState: BasUiState = BasUiState.Loading,
    taskRequestState: ListState = ListState.RefreshState.RefreshIdle,
    onTaskLoadMore: () -> Unit = {},
    onTaskRefresh: () -> Unit = {},
    onTaskItemClick: (RoomTaskInfoVo) -> Unit = {},
    onTaskEndClick: (RoomTaskInfoVo) -> Unit = {},
    onTaskViewClick: (RoomTaskInfoVo) -> Unit = {},
    collectionItems: List<StoryChapterInfoVo> = emptyList(),
    collectionBasUiState: BasUiState = BasUiState.Loading,
    collectionRequestState: ListState = ListState.RefreshState.RefreshIdle,
    onCollectionLoadMore: () -> Unit = {},
    onCollectionRefresh: () -> Unit = {},
    onCollectionItemClick: (StoryChapterInfoVo) -> Unit = {},
    dynamicItems: List<RoomDynamicVO> = emptyList(),
    dynamicBasUiState: BasUiState = BasUiState.Loading,
    dynamicRequestState: ListState = ListState.RefreshState.RefreshIdle,
    onDynamicLoadMore: () -> Unit = {},
    onDynamicRefresh: () -> Unit = {},
    onDynamicEndClick: (RoomDynamicVO) -> Unit = {},
    onDynamicViewClick: (RoomDynamicVO) -> Unit = {},
    modifier: Modifier = Modifier
) {
    Column(
        modifier
            .fillMaxSize()
    ) {
        // No showTask is passed, so the task tab always shows here. showTaskTab on the content
        // page also keeps its default of true.
        InspirationStickyTabBar(
            selectedTab = selectedTab,
            onTabSelected = onTabSelected
        )
        // This connection overrides nothing and is created anew on every recomposition, so the
        // content box receives nested scroll events but consumes none of them.
        val preNestedScrollConnection = object : NestedScrollConnection {}
        // weight(1f) gives the content page all the height left below the tab bar, and its
        // fillMaxHeight then fills that space. bottomPadding stays null, so the lists get no extra
        // bottom space.
        InspirationTabContentPage(
            selectedTab = selectedTab,
            taskItems = taskItems,
            taskBasUiState = taskBasUiState,
            taskRequestState = taskRequestState,
            onTaskLoadMore = onTaskLoadMore,
            onTaskRefresh = onTaskRefresh,
            onTaskItemClick = onTaskItemClick,
            onTaskEndClick = onTaskEndClick,
            onTaskViewClick = onTaskViewClick,
            collectionItems = collectionItems,
            collectionBasUiState = collectionBasUiState,
            collectionRequestState = collectionRequestState,
            onCollectionLoadMore = onCollectionLoadMore,
            onCollectionRefresh = onCollectionRefresh,
            onCollectionItemClick = onCollectionItemClick,
            dynamicItems = dynamicItems,
            dynamicBasUiState = dynamicBasUiState,
            dynamicRequestState = dynamicRequestState,
            onDynamicLoadMore = onDynamicLoadMore,
            onDynamicRefresh = onDynamicRefresh,
            onDynamicEndClick = onDynamicEndClick,
            onDynamicViewClick = onDynamicViewClick,
            nestedScrollConnection = preNestedScrollConnection,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
    }
}

/**
 * Preview with the task tab selected, one sample task and the chapters from sampleChapters, 400 dp
 * tall. The dynamic list keeps its empty default and the Loading state.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, heightDp = 400)
@Composable
fun InspirationTabSectionPreview() {
    InspirationTabSection(
        selectedTab = 0,
        onTabSelected = {},
        taskItems = listOf(
            RoomTaskInfoVo(
                id = 1L,
                title = "在第一章尾声加入角色的抉择与未知信号提示",
                status = 1L,
                displayStatus = 1L,
                description = "补充第一章节结尾悬念"
            )
        ),
        taskBasUiState = BasUiState.DefaultBasUiState,
        collectionItems = sampleChapters(),
        collectionBasUiState = BasUiState.DefaultBasUiState,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Shows the post icon at dp_72, scaled with Fit, and routes taps through debouncedClick.
 */
@Composable
fun InspirationFixedPostButton(
    visible: Boolean,
    onPostClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returns before emitting anything, so a hidden button takes no space in the caller's layout.
    if (!visible) return
    Image(
        painter = painterResource(R.drawable.ic_post),
        contentDescription = "发布",
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_72))
            .debouncedClick(
                onClick = onPostClick,
            ),
        contentScale = ContentScale.Fit
    )
}
