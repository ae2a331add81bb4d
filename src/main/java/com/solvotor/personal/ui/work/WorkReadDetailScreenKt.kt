/*
 * Renders a chapter reader with two page modes: a lazy vertical list with one item per chapter, or
 * a horizontal pager over text pages measured to fit the screen. WorkReadDetailScreen holds the
 * state for the view: menu and panel visibility, the measured container size, and per-mode
 * "position ready" and "suppress callback" flags. Side effects first jump the list or pager to
 * state.chapterId. After that they report the current window index and ask for more chapters when
 * an edge is reached. A centre tap opens a bottom menu whose settings panel switches the mode
 * through onDisplayModeSelected. The pagination helpers at the end split chapter text with the
 * same text styles and spacings that ReaderPageBlock draws.
 */
package com.solvotor.personal.ui.work

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.solvotor.resource.R
import com.solvotor.ui.ext.SetStatusBarColor
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage as AvatarImage
import kotlinx.coroutines.flow.distinctUntilChanged
import app.theme.ColorPalette

/**
 * Characters per page for the fallback split, used while the container has not been measured and
 * the page size is still unknown.
 */
private const val FallbackPageChars = 240

/**
 * Shared by ReaderPageBlock and paginateByMeasure, so the gap drawn below each page is the same
 * gap reserved when measuring pages.
 */
private val PageBottomSpacing = 28.dp

/**
 * Also shared with the page measurement; it is the gap between the chapter title and the body on a
 * chapter's first page.
 */
private val PageTitleSpacing = 12.dp

/**
 * One selectable row of the settings panel; a selected row gets the highlight colour and a
 * trailing marker text.
 */
@Composable
private fun ReadingModeSettingItem(title: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = if (selected) ColorPalette.highlight else ColorPalette.textPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        if (selected) {
            Text(text = "已选中", color = ColorPalette.highlight, fontSize = 12.sp)
        }
    }
}

/**
 * Lists the two page modes and reports a tap through onModeChange; it keeps no state, so the
 * selection shown always comes from mode.
 */
@Composable
private fun ReadingModeSettingPanel(mode: WorkReadPageMode, onModeChange: (WorkReadPageMode) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF4A4A4A))
            .padding(vertical = 10.dp)
    ) {
        ReadingModeSettingItem(
            title = "向上滚动翻页",
            selected = mode == WorkReadPageMode.VerticalScroll,
            onClick = { onModeChange(WorkReadPageMode.VerticalScroll) }
        )
        ReadingModeSettingItem(
            title = "左右滑动翻页",
            selected = mode == WorkReadPageMode.HorizontalPaging,
            onClick = { onModeChange(WorkReadPageMode.HorizontalPaging) }
        )
    }
}

/**
 * Draws one horizontal page. Its body style (16 sp, 40 sp line height), title style and spacings
 * must stay equal to those in paginateByMeasure, or measured pages will overflow or leave gaps.
 */
@Composable
private fun ReaderPageBlock(title: String, showTitle: Boolean, content: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        if (showTitle) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = PageTitleSpacing),
                color = ColorPalette.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // Blank content is shown as a placeholder text; paginateByMeasure produces a single empty
        // page for blank chapters, so such pages land here.
        Text(
            text = if (content.isBlank()) "暂无内容" else content,
            modifier = Modifier.fillMaxWidth().padding(bottom = PageBottomSpacing),
            color = ColorPalette.textPrimary,
            fontSize = 16.sp,
            lineHeight = 40.sp
        )
    }
}

/**
 * Draws a whole chapter as one list item in vertical mode; unlike ReaderPageBlock it uses a
 * smaller 14 sp / 28 sp body style and is never measured for paging.
 */
@Composable
internal fun ReaderChapterBlock(chapter: WorkChapterWindowItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // Uses a label built from chapterNum when it is present and falls back to the chapter
        // title; paginateChapterWindow derives page titles the same way.
        val chapterTitle = chapter.chapterNum?.let { "第${it}章" } ?: chapter.title
        Text(
            text = chapterTitle,
            modifier = Modifier.padding(bottom = dimensionResource(R.dimen.dp_12)),
            color = ColorPalette.textSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        val contentText = chapter.content
        Text(
            text = if (contentText.isBlank()) "暂无内容" else contentText,
            modifier = Modifier.fillMaxWidth(),
            color = ColorPalette.textPrimary,
            fontSize = 14.sp,
            lineHeight = 28.sp
        )
    }
}

/**
 * Back button, chapter title and up to three overlapping co-creator avatars in a row 44 dp tall;
 * the reader subtracts this height when computing the readable page height.
 */
@Composable
private fun WorkReadTopTitleBar(title: String, avatarUrls: List<String>, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(44.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_back_white),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_20)).debouncedClick { onBack() }
        )
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_10)))
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = ColorPalette.textSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        val shownAvatarUrls = avatarUrls.take(3)
        if (shownAvatarUrls.isNotEmpty()) {
            val avatarSize = dimensionResource(R.dimen.dp_20)
            // each further avatar overlaps the previous one by half its size
            val avatarStep = avatarSize / 2
            // The box is exactly wide enough for the overlap. For three 20 dp avatars that is 10 *
            // 2 + 20 = 40 dp, and a single avatar gets 20 dp. The zIndex lets each later avatar
            // draw over the one before it.
            Box(modifier = Modifier.width(avatarStep * (shownAvatarUrls.size - 1).coerceAtLeast(0) + avatarSize).height(avatarSize)) {
                shownAvatarUrls.forEachIndexed { index, avatarUrl ->
                    AvatarImage(
                        modifier = Modifier
                            .size(avatarSize)
                            .offset(x = avatarStep * index)
                            .zIndex(index.toFloat())
                            .clip(CircleShape),
                        imageUrl = avatarUrl,
                        placeholderRes = R.drawable.ic_default_head,
                        contentScale = ContentScale.Crop,
                        contentDescription = null,
                        errorRes = R.drawable.ic_default_head
                    )
                }
            }
        }
    }
}

/**
 * Callbacks report user intent upward, and state is expected to come back with the new mode,
 * window index or chapters. onLoadPrevPage and onLoadNextPage may fire repeatedly while an edge
 * stays in view.
 */
@Composable
fun WorkReadDetailScreen(
    state: WorkReadDetailUiState,
    onBack: () -> Unit = {},
    onDisplayModeSelected: (WorkReadPageMode) -> Unit = {},
    onCurrentWindowIndexChange: (Int) -> Unit = {},
    onLoadPrevPage: () -> Unit = {},
    onLoadNextPage: () -> Unit = {}
) {
    var menuVisible by remember { mutableStateOf(false) }
    var settingsPanelVisible by remember { mutableStateOf(false) }
    // Zero until the first onSizeChanged. While it is zero the readable width coerces to 1, which
    // sends pagination down the fixed-length fallback.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    // False means the list has not yet been jumped to the current chapter, and the index-reporting
    // collector stays off until that jump is done.
    var isVerticalPositionReady by remember { mutableStateOf(false) }
    var isHorizontalPositionReady by remember { mutableStateOf(false) }
    // Raised around programmatic scrolls so the index collectors skip values emitted while the
    // jump is in progress.
    var suppressVerticalIndexCallback by remember { mutableStateOf(false) }
    var suppressHorizontalIndexCallback by remember { mutableStateOf(false) }
    // Lets long-running collectors compare against the newest currentWindowIndex without
    // restarting each time state changes.
    val latestState by rememberUpdatedState(state)
    val dismissMenus = {
        menuVisible = false
        settingsPanelVisible = false
    }
    val density = LocalDensity.current
    // Maximum width of the centred tap area that opens the menu; centeredRectContains clamps it to
    // the container width.
    val tapAreaWidthPx = with(density) { 220.dp.toPx() }
    // A chapter counts as current once its top is within 72 dp of the list top.
    val verticalChapterAnchorPx = with(density) { 72.dp.roundToPx() }
    val textMeasurer = rememberTextMeasurer()
    val statusBarHeightPx = WindowInsets.statusBars.getTop(density)
    // Subtracts 32 dp for the horizontal padding on both sides of the content column.
    val readableWidthPx = (containerSize.width - with(density) { 32.dp.roundToPx() }).coerceAtLeast(1)
    // Takes off the status bar, the 44 dp title bar, and the 10 dp and 14 dp gaps above and below
    // the content area. That leaves the height a horizontal page may fill, with at least 1 px.
    val readableHeightPx = (
        containerSize.height - statusBarHeightPx -
            with(density) { 44.dp.roundToPx() } -
            with(density) { 10.dp.roundToPx() } -
            with(density) { 14.dp.roundToPx() }
        ).coerceAtLeast(1)
    val titleSpacingPx = with(density) { PageTitleSpacing.roundToPx() }
    val bottomSpacingPx = with(density) { PageBottomSpacing.roundToPx() }
    val verticalListState = rememberLazyListState()
    val chapterWindow = state.chaptersWindow
    // Repaginates only when the window or the page geometry changes. Pages from all chapters in
    // the window form one flat list, so a page index maps back to its chapter through chapterId
    // and chapterIndex.
    val horizontalPageBreaks = remember(chapterWindow, readableWidthPx, readableHeightPx, titleSpacingPx, bottomSpacingPx, textMeasurer) {
        state.chaptersWindow.paginateChapterWindow(readableWidthPx, readableHeightPx, titleSpacingPx, bottomSpacingPx, textMeasurer)
    }
    // First page of the current chapter, or page 0 if the chapter is not in the window. It is only
    // used as the pager's initial page.
    val currentHorizontalPageIndex = remember(horizontalPageBreaks, state.chapterId) {
        horizontalPageBreaks.indexOfFirst { it.chapterId == state.chapterId }.coerceAtLeast(0)
    }
    // The page count never drops below 1, so the pager still shows a single placeholder page while
    // the window is empty.
    val horizontalPagerState = rememberPagerState(pageCount = { horizontalPageBreaks.size.coerceAtLeast(1) }, initialPage = currentHorizontalPageIndex)
    // Clears the ready flags so the next effects jump again. Vertical is cleared when the mode
    // leaves vertical or the window empties; horizontal is cleared when paging yields no pages.
    LaunchedEffect(state.pageMode, state.chaptersWindow.size) {
        if (state.pageMode == WorkReadPageMode.VerticalScroll && state.chaptersWindow.isEmpty()) {
            isVerticalPositionReady = false
        }
        if (state.pageMode != WorkReadPageMode.VerticalScroll) {
            isVerticalPositionReady = false
        }
        if (state.pageMode == WorkReadPageMode.HorizontalPaging && horizontalPageBreaks.isEmpty()) {
            isHorizontalPositionReady = false
        }
    }
    // Keyed on the chapter ids, so it reruns when the window content changes, but it only jumps
    // while the position is not yet ready.
    LaunchedEffect(state.pageMode, state.chaptersWindow.map { it.id }) {
        if (state.pageMode == WorkReadPageMode.VerticalScroll && state.chaptersWindow.isNotEmpty() && !isVerticalPositionReady) {
            val snapshotWindow = state.chaptersWindow
            // Prefers the row of state.chapterId. If that chapter is absent it uses
            // currentWindowIndex clamped to the list; for example, an index of 7 in a window of 3
            // becomes 2.
            val chapterIndexInWindow = snapshotWindow.indexOfFirst { it.id == state.chapterId }.takeIf { it >= 0 }
                ?: state.currentWindowIndex.coerceIn(0, state.chaptersWindow.lastIndex)
            // scrollToItem suspends until the jump is done, so the flag covers the whole scroll
            // and the ready flag turns on only after it.
            suppressVerticalIndexCallback = true
            verticalListState.scrollToItem(chapterIndexInWindow, 0)
            suppressVerticalIndexCallback = false
            isVerticalPositionReady = true
        }
    }
    // Restarts when the ready flag changes, so reporting starts only after the initial jump has
    // placed the list.
    LaunchedEffect(state.pageMode, verticalListState, state.chaptersWindow.size, isVerticalPositionReady) {
        if (state.pageMode == WorkReadPageMode.VerticalScroll && isVerticalPositionReady) {
            // the current chapter is the last visible item whose top has passed the anchor line
            snapshotFlow {
                val visibleItems = verticalListState.layoutInfo.visibleItemsInfo
                if (visibleItems.isEmpty()) {
                    0
                } else {
                    // Example: item offsets -300, 50 and 600 with a 216 px anchor pick the item at
                    // 50. If every item starts below the anchor, the first visible item is used.
                    visibleItems.lastOrNull { it.offset <= verticalChapterAnchorPx }?.index ?: visibleItems.first().index
                }
            }.distinctUntilChanged().collect { targetWindowIndex ->
                if (suppressVerticalIndexCallback || targetWindowIndex == latestState.currentWindowIndex) return@collect
                onCurrentWindowIndexChange(targetWindowIndex)
            }
        }
    }
    // Asks for earlier chapters while the first item is visible and for later ones once the last
    // chapter is visible. distinctUntilChanged fires only when the visible range moves.
    LaunchedEffect(state.pageMode, verticalListState, state.chaptersWindow.size) {
        if (state.pageMode == WorkReadPageMode.VerticalScroll) {
            snapshotFlow {
                val layoutInfo = verticalListState.layoutInfo
                val first = layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
                val last = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                first to last
            }.distinctUntilChanged().collect { (firstVisibleIndex, lastVisibleIndex) ->
                if (firstVisibleIndex == 0) {
                    onLoadPrevPage()
                }
                // The loading footer item can follow the last chapter, so ">=" still matches when
                // the footer is the last visible index.
                if (state.chaptersWindow.isNotEmpty() && lastVisibleIndex >= state.chaptersWindow.lastIndex) {
                    onLoadNextPage()
                }
            }
        }
    }
    // Moves the pager to the first page of the current chapter when the chapter or the paginated
    // window changes and the shown page is not in that chapter; a chapter not in the window maps
    // to page 0.
    LaunchedEffect(state.pageMode, state.chapterId, horizontalPageBreaks.map { it.chapterId }) {
        // Only runs in horizontal mode with at least one page; otherwise the pager has nothing to
        // align to.
        if (state.pageMode != WorkReadPageMode.HorizontalPaging || horizontalPageBreaks.isEmpty()) return@LaunchedEffect
        val targetPage = horizontalPageBreaks.indexOfFirst { it.chapterId == state.chapterId }.takeIf { it >= 0 } ?: 0
        // Jumps only on first alignment or when the shown page belongs to another chapter.
        // Repagination that keeps the reader inside the current chapter therefore leaves the page
        // alone.
        if (!isHorizontalPositionReady || horizontalPageBreaks.getOrNull(horizontalPagerState.currentPage)?.chapterId != state.chapterId) {
            isHorizontalPositionReady = false
            suppressHorizontalIndexCallback = true
            horizontalPagerState.scrollToPage(targetPage)
            suppressHorizontalIndexCallback = false
        }
        isHorizontalPositionReady = true
    }
    // Starts reporting only once the pager has been aligned, and restarts if the page count
    // changes so that lastIndex is up to date.
    LaunchedEffect(state.pageMode, horizontalPagerState, horizontalPageBreaks.size, isHorizontalPositionReady) {
        if (state.pageMode == WorkReadPageMode.HorizontalPaging && isHorizontalPositionReady) {
            snapshotFlow { horizontalPagerState.currentPage }.distinctUntilChanged().collect { page ->
                if (suppressHorizontalIndexCallback) return@collect
                // A page outside the list, such as the placeholder page shown while the window is
                // empty, is ignored.
                val pageItem = horizontalPageBreaks.getOrNull(page) ?: return@collect
                // Reports the page's chapter position in the window, not the page number; several
                // pages of one chapter report the same index.
                onCurrentWindowIndexChange(pageItem.chapterIndex)
                if (page == 0) {
                    onLoadPrevPage()
                }
                // In a window that fits on one page, page 0 is also the last page, so both loads
                // are requested.
                if (page >= horizontalPageBreaks.lastIndex) {
                    onLoadNextPage()
                }
            }
        }
    }
    SetStatusBarColor(ColorPalette.background.toArgb(), false)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background)
            .onSizeChanged { containerSize = it }
            .pointerInput(menuVisible, containerSize, tapAreaWidthPx) {
                // Keyed on menuVisible, so the tap detector is removed while the menu is open and
                // the overlay below handles dismissal instead.
                if (!menuVisible) {
                    detectTapGestures(onTap = { offset ->
                        if (offset.centeredRectContains(containerSize, tapAreaWidthPx, 0.55f)) {
                            menuVisible = true
                        }
                    })
                }
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = dimensionResource(R.dimen.dp_16))
        ) {
            WorkReadTopTitleBar(title = state.chapterTitle, avatarUrls = state.coCreatorAvatars, onBack = onBack)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
            if (state.pageMode == WorkReadPageMode.VerticalScroll) {
                LazyColumn(
                    modifier = Modifier.weight(1f).padding(bottom = dimensionResource(R.dimen.dp_14)),
                    state = verticalListState
                ) {
                    // Keys by chapter id so that items keep their identity when chapters are
                    // prepended or appended to the window.
                    itemsIndexed(state.chaptersWindow, key = { _, chapter -> chapter.id }) { _, chapterItem ->
                        ReaderChapterBlock(chapter = chapterItem)
                    }
                    // The footer adds one item after the chapters, which the load-next check above
                    // accounts for.
                    if (state.isWindowLoading) {
                        item(key = "loading_footer") {
                            Box(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(bottom = dimensionResource(R.dimen.dp_14))
                ) {
                    HorizontalPager(state = horizontalPagerState, modifier = Modifier.fillMaxSize()) { page ->
                        val pageItem = horizontalPageBreaks.getOrNull(page)
                        ReaderPageBlock(
                            title = pageItem?.chapterTitle ?: "",
                            showTitle = pageItem?.isChapterStart == true,
                            content = pageItem?.text ?: "",
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
        }
        // Overlay of the menu: a full-size layer catches taps outside, and the bottom panel holds
        // the settings toggle and boundary tip.
        if (menuVisible) {
            Box(modifier = Modifier.fillMaxSize()) {
                // tapping the content area below the title bar closes the menu
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                        .padding(top = 44.dp)
                        .pointerInput(Unit) {
                            // Dismisses on the first pointer down of each gesture, without waiting
                            // for a full tap.
                            awaitEachGesture {
                                awaitFirstDown()
                                dismissMenus()
                            }
                        }
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(ColorPalette.panelBackground)
                        .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_12))
                ) {
                    // Choosing a mode sends it up and closes both the panel and the menu, so the
                    // next open starts with the panel hidden.
                    if (settingsPanelVisible) {
                        ReadingModeSettingPanel(
                            mode = state.pageMode,
                            onModeChange = { mode ->
                                onDisplayModeSelected(mode)
                                dismissMenus()
                            },
                            modifier = Modifier.fillMaxWidth().padding(bottom = dimensionResource(R.dimen.dp_10))
                        )
                    }
                    // The boundary tip is shown only when it has visible text.
                    if (state.boundaryTip.isNotBlank()) {
                        Text(
                            text = state.boundaryTip,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(bottom = dimensionResource(R.dimen.dp_6)),
                            color = ColorPalette.highlight,
                            fontSize = 12.sp
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(Modifier.weight(1f))
                        // The settings icon only toggles the panel; the menu stays open until a
                        // mode is chosen or the user taps outside.
                        IconButton(onClick = { settingsPanelVisible = !settingsPanelVisible }) {
                            Icon(imageVector = Icons.Filled.Settings, contentDescription = null, tint = ColorPalette.textPrimary)
                        }
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun WorkReadDetailScreenPreview() {
    // Uses the state produced by WorkReadDetailUiState.create().
    WorkReadDetailScreen(state = WorkReadDetailUiState.create())
}

/**
 * Whether the point lies in a rectangle centered in the container that is at most [maxWidthPx] wide
 * and [heightRatio] of the container height tall.
 */
private fun Offset.centeredRectContains(containerSize: IntSize, maxWidthPx: Float, heightRatio: Float): Boolean {
    // An unmeasured container has zero size, so no tap can open the menu before the first layout.
    if (containerSize.width <= 0 || containerSize.height <= 0) return false
    // Example: for a 1080 x 2000 container and a 660 px width, left = 210, right = 870, top = 450
    // and bottom = 1550 (0.55 * 2000 = 1100). A tap at (540, 1000) is inside.
    val areaWidth = maxWidthPx.coerceAtMost(containerSize.width.toFloat())
    val areaHeight = (heightRatio * containerSize.height).coerceAtMost(containerSize.height.toFloat())
    val left = (containerSize.width - areaWidth) / 2f
    val top = (containerSize.height - areaHeight) / 2f
    val right = left + areaWidth
    val bottom = top + areaHeight
    // The bounds are inclusive, so a tap exactly on an edge counts as inside.
    return x in left..right && y in top..bottom
}

/**
 * Splits the chapter window into horizontal pages. Until the page size is known the chapters are
 * cut into fixed-length chunks instead.
 */
private fun List<WorkChapterWindowItem>.paginateChapterWindow(
    pageWidthPx: Int,
    pageHeightPx: Int,
    titleSpacingPx: Int,
    bottomSpacingPx: Int,
    textMeasurer: TextMeasurer
): List<ReaderHorizontalPageItem> {
    // An empty window gives no pages, and the pager then shows its single placeholder page.
    if (isEmpty()) return emptyList()
    // The caller coerces both sizes to at least 1, so a value of exactly 1 marks an unmeasured
    // container and selects the fallback.
    if (pageWidthPx > 1 && pageHeightPx > 1) {
        return flatMapIndexed { chapterIndex, chapter ->
            val chapterTitle = chapter.chapterNum?.let { "第${it}章" } ?: chapter.title
            paginateByMeasure(chapter.content, chapterTitle, pageWidthPx, pageHeightPx, titleSpacingPx, bottomSpacingPx, textMeasurer)
                .mapIndexed { pageIndex, pageText ->
                    ReaderHorizontalPageItem(chapter.id, chapterIndex, chapterTitle, pageIndex == 0, pageText)
                }
        }
    }
    // The fallback cuts raw characters with no layout, so a page may end mid-word or overflow the
    // screen until real measurement replaces it.
    return flatMapIndexed { chapterIndex, chapter ->
        splitByLength(chapter.content, FallbackPageChars).mapIndexed { pageIndex, pageText ->
            val chapterTitle = chapter.chapterNum?.let { "第${it}章" } ?: chapter.title
            ReaderHorizontalPageItem(chapter.id, chapterIndex, chapterTitle, pageIndex == 0, pageText)
        }
    }
}

/**
 * Lays the whole chapter out once at page width, then assigns whole lines to pages by their pixel
 * positions. Each string returned is one page, and the first page is the one drawn with the title.
 */
private fun paginateByMeasure(
    content: String,
    title: String,
    pageWidthPx: Int,
    pageHeightPx: Int,
    titleSpacingPx: Int,
    bottomSpacingPx: Int,
    textMeasurer: TextMeasurer
): List<String> {
    // A blank chapter still yields one page so that it keeps a page, and a page title, in the
    // pager.
    if (content.isBlank()) return listOf("")
    val bodyStyle = TextStyle(fontSize = 16.sp, lineHeight = 40.sp)
    val titleStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
    // Only width is constrained; the height is left open so the layout holds every line and pages
    // are cut from its line positions.
    val constraints = Constraints(maxWidth = pageWidthPx)
    val layout = textMeasurer.measure(content, style = bodyStyle, constraints = constraints)
    val titleHeightPx = textMeasurer.measure(title, style = titleStyle, constraints = constraints).size.height
    // the first page of a chapter also holds the chapter title
    val firstPageHeightPx = (pageHeightPx - titleHeightPx - titleSpacingPx - bottomSpacingPx).coerceAtLeast(layout.getLineBottom(0).toInt())
    // Both page heights are raised to at least the first line's bottom, so a very small page still
    // fits one line instead of none.
    val pageBodyHeightPx = (pageHeightPx - bottomSpacingPx).coerceAtLeast(layout.getLineBottom(0).toInt())
    val pages = ArrayList<String>()
    var lineStart = 0
    var isFirstPage = true
    // Example with 120 px lines, a 1000 px page, 84 px bottom gap, 48 px title and 36 px title
    // gap: the first page gets 832 px and takes 6 lines. Later pages get 916 px and take 7 lines
    // each.
    while (lineStart < layout.lineCount) {
        val availableHeightPx = if (isFirstPage) firstPageHeightPx else pageBodyHeightPx
        // Page limits are measured from the top of the page's first line, so earlier pages' extra
        // space does not carry over.
        val pageBottom = layout.getLineTop(lineStart) + availableHeightPx
        var lineEnd = lineStart
        while (lineEnd < layout.lineCount && layout.getLineBottom(lineEnd) <= pageBottom) {
            lineEnd++
        }
        // always take at least one line so pagination keeps advancing
        if (lineEnd == lineStart) {
            lineEnd++
        }
        // visibleEnd excludes trailing whitespace of the page's last line; any characters between
        // pages in that gap are not shown.
        pages.add(content.substring(layout.getLineStart(lineStart), layout.getLineEnd(lineEnd - 1, visibleEnd = true)))
        lineStart = lineEnd
        isFirstPage = false
    }
    // The list can only be empty when the layout has no lines at all; the content is then returned
    // whole as one page.
    return if (pages.isEmpty()) listOf(content) else pages
}

/**
 * Cuts content into consecutive chunks of maxChars characters with the remainder last. For
 * example, 500 characters at 240 give pages of 240, 240 and 20.
 */
private fun splitByLength(content: String, maxChars: Int): List<String> {
    if (content.isBlank()) return listOf("")
    // A non-positive size would never advance the loop below, so the content is returned as a
    // single page instead.
    if (maxChars <= 0) return listOf(content)
    val pages = ArrayList<String>()
    var start = 0
    // Each step takes at most maxChars and stops at the string end, so the pages cover every
    // character once.
    while (start < content.length) {
        val end = (start + maxChars).coerceAtMost(content.length)
        pages.add(content.substring(start, end))
        start = end
    }
    return pages
}
