/*
 * Builds a work detail screen in Jetpack Compose from a WorkInfoUiState. It shows a back icon, a
 * header card with the cover, title, meta text and co-creator avatars, a tab row with two labels
 * and a horizontal pager. The screen keeps no data of its own beyond pager and scroll positions:
 * it reads everything from the state and reports taps, tab changes, retries and chapter picks back
 * through callbacks. Page 0 shows the intro text, and any other page shows the chapter list in the
 * shared pull-to-refresh list. The selected tab index lives in the state, and two effects plus the
 * tab click handler keep it aligned with the pager's current page.
 */
package com.solvotor.personal.ui.work

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage
import com.solvotor.ui.widget.PullToRefresh as pullToRefresh
import kotlinx.coroutines.launch

/**
 * Sets the pager's page count. The tab row builds its labels from its own two-entry list, so a
 * change here must be matched there and in the page-to-content mapping inside WorkInfoScreen.
 */
internal const val WorkInfoTabCount = 2

@Composable
internal fun WorkInfoScreen(
    state: WorkInfoUiState,
    onBack: () -> Unit = {},
    onTabSelected: (Int) -> Unit = {},
    onRetry: () -> Unit = {},
    onChapterSelected: (WorkInfoChapterItem) -> Unit = {}
) {
    // initialPage is only read when the pager state is first remembered. Later changes to
    // selectedTabIndex reach the pager through the effect below, not through this argument.
    val pagerState = rememberPagerState(
        initialPage = state.selectedTabIndex,
        pageCount = { WorkInfoTabCount }
    )
    // This scope is tied to the composition, so an animation started from the tab click callback
    // is cancelled when the screen leaves composition. The callback is not a composable context,
    // so it cannot use LaunchedEffect.
    val coroutineScope = rememberCoroutineScope()

    // Keep the pager and the selected tab in sync in both directions.
    LaunchedEffect(state.selectedTabIndex) {
        // The check avoids starting a redundant animation when the pager is already on the page,
        // for example after a swipe has already reported that index back into the state.
        if (pagerState.currentPage != state.selectedTabIndex) {
            pagerState.animateScrollToPage(state.selectedTabIndex)
        }
    }

    // Runs whenever the pager's current page changes. A user swipe is reported upward through
    // onTabSelected. When the change came from the state, as in state moving to 1 and the effect
    // above scrolling to 1, the two values are equal and no callback fires.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage != state.selectedTabIndex) {
            onTabSelected(pagerState.currentPage)
        }
    }

    // The pager gets weight(1f), so it takes whatever height is left after the back icon, header
    // card and tab row. The last spacer then keeps a gap below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.pageBackground())
            .statusBarsPadding()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        Image(
            painter = painterResource(id = R.drawable.ic_back_white),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_20))
                .debouncedClick {
                    onBack()
                }
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
        WorkInfoHeaderCard(state = state)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        // A tap reports the index and also starts scrolling right away, without waiting for the
        // state to come back. If the state then changes, the effect keyed on selectedTabIndex
        // asks for the same page.
        WorkInfoTabRow(
            selectedIndex = state.selectedTabIndex,
            onTabSelected = { index ->
                onTabSelected(index)
                coroutineScope.launch {
                    pagerState.animateScrollToPage(index)
                }
            }
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
        // The clip and background make the whole pager one rounded card. The pages scroll inside
        // that shape.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                .background(ColorPalette.cardBackground())
        ) { page ->
            when (page) {
                // Only index 0 maps to the intro. Every other index, including 1, maps to the
                // catalog page.
                0 -> WorkInfoIntroPage(text = state.introText)
                else -> WorkInfoCatalogPage(
                    chapters = state.chapterItems,
                    loadState = state.chapterRequestState,
                    onRetry = onRetry,
                    onChapterSelected = onChapterSelected
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
    }
}

/**
 * Lays out a row of fixed height. The text column matches the cover's height, so the weighted
 * spacer inside it pins the co-creator row to the cover's bottom edge.
 */
@Composable
private fun WorkInfoHeaderCard(state: WorkInfoUiState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_203))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(ColorPalette.cardBackground())
            .padding(dimensionResource(R.dimen.dp_12)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        RoundedImage(
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.dp_120),
                height = dimensionResource(R.dimen.dp_164)
            ),
            imageUrl = state.coverUrl,
            placeholderRes = R.drawable.ic_cover_default,
            cornerRadius = dimensionResource(R.dimen.dp_8),
            contentScale = ContentScale.Crop,
            errorRes = R.drawable.ic_cover_default
        )

        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))

        Column(
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.dp_164)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is kept to one ellipsized line. The meta text below has no line limit, so
            // long meta text takes space away from the weighted spacer.
            Text(
                text = state.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = ColorPalette.textPrimary(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))

            Text(
                text = state.metaText,
                fontSize = 14.sp,
                color = ColorPalette.textSecondary()
            )

            // Takes the leftover column height. If the title and meta text fill the column, this
            // spacer shrinks to zero and the co-creator row follows directly after them.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "共创者：",
                    fontSize = 14.sp,
                    color = ColorPalette.textSecondary()
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                // Each avatar URL gets its own circular image with trailing padding. The row
                // neither wraps nor scrolls, so every entry is placed in a single line. An empty
                // list leaves only the label.
                state.coCreatorAvatars.forEach { avatarUrl ->
                    RoundedImage(
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen.dp_4))
                            .size(dimensionResource(R.dimen.dp_20))
                            .clip(CircleShape),
                        imageUrl = avatarUrl,
                        placeholderRes = R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_20),
                        contentScale = ContentScale.Crop,
                        errorRes = R.drawable.ic_default_head
                    )
                }
            }
        }
    }
}

@Composable
private fun WorkInfoTabRow(
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    // The position of a label in this list is the index passed to onTabSelected. That index is
    // also the pager page it selects, so the order must match the page mapping in WorkInfoScreen.
    val tabs = listOf("简介", "目录")
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_20)),
        verticalAlignment = Alignment.Top
    ) {
        // A tab is highlighted only when its index equals selectedIndex. A value outside the label
        // indices highlights no tab.
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selectedIndex
            Text(
                text = tab,
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                color = if (isSelected) ColorPalette.textPrimary() else ColorPalette.textSecondary(),
                modifier = Modifier
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
                    .clickable { onTabSelected(index) }
                    .padding(vertical = dimensionResource(R.dimen.dp_2))
            )
        }
    }
}

@Composable
private fun WorkInfoIntroPage(text: String) {
    // The padding is applied after verticalScroll, so it sits inside the scrolled content and
    // moves with the text instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(dimensionResource(R.dimen.dp_14)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            lineHeight = 24.sp,
            color = ColorPalette.textPrimary()
        )
    }
}

@Composable
private fun WorkInfoCatalogPage(
    chapters: List<WorkInfoChapterItem>,
    loadState: ListState,
    onRetry: () -> Unit,
    onChapterSelected: (WorkInfoChapterItem) -> Unit
) {
    // Shows the chapters in a single column with load-more turned off and a no-op load handler. A
    // pull to refresh calls onRetry, the same callback the screen receives for retrying. The
    // second item lambda argument is ignored.
    pullToRefresh(
        items = chapters,
        state = loadState,
        columnCount = 1,
        enableLoadMore = false,
        onLoadMore = {},
        onRefresh = onRetry
    ) { chapter, _ ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_10)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only this inner row is clickable. The outer column's padding and the divider below
            // it lie outside the tap area for a chapter.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onChapterSelected(chapter) }
                    .padding(vertical = dimensionResource(R.dimen.dp_12)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The chapter marked as being read gets a location icon in front of its
                        // title and an accent-colored title. Other chapters get neither.
                        if (chapter.isReading) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_current_location),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                        }
                        Text(
                            text = chapter.title,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            color = if (chapter.isReading) ColorPalette.accent() else ColorPalette.textPrimary()
                        )
                    }
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                    Text(
                        text = chapter.metaText,
                        fontSize = 13.sp,
                        color = ColorPalette.textSecondary()
                    )
                }

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    val avatars = chapter.avatars
                    // With no avatars, the trailing row stays empty and takes no width beyond the
                    // spacer before it.
                    if (avatars.isNotEmpty()) {
                        val avatarSize = dimensionResource(R.dimen.dp_20)
                        // Each following avatar overlaps the previous one by half its size.
                        val overlap = avatarSize / 2
                        // The box width is one full avatar plus one overlap step for each extra
                        // avatar. For example, with a 20dp avatar size the overlap is 10dp, so
                        // three avatars give 20 + 10 × 2 = 40dp. Because the list is non-empty
                        // here, the coerceAtLeast(0) guard never changes the value.
                        Box(
                            modifier = Modifier
                                .width(avatarSize + overlap * (avatars.size - 1).coerceAtLeast(0))
                                .height(avatarSize),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // offset moves each image by overlap × index without changing its
                            // layout size, which is why the box width is set explicitly above. The
                            // last image ends at overlap × (n − 1) + size, matching that width.
                            // zIndex equal to the index draws later avatars on top of earlier
                            // ones.
                            avatars.forEachIndexed { index, avatar ->
                                RoundedImage(
                                    modifier = Modifier
                                        .size(avatarSize)
                                        .offset(x = overlap * index)
                                        .zIndex(index.toFloat())
                                        .clip(CircleShape),
                                    imageUrl = avatar,
                                    placeholderRes = R.drawable.ic_default_head,
                                    cornerRadius = avatarSize,
                                    contentScale = ContentScale.Crop,
                                    errorRes = R.drawable.ic_default_head
                                )
                            }
                        }
                    }
                }
            }
            // Each chapter item draws its own divider under the clickable row, inside the same
            // item column.
            CommonLine(
                thickness = dimensionResource(R.dimen.dp_1),
                color = ColorPalette.divider()
            )
        }
    }
}

/**
 * Both previews render the full screen on a black background with every callback left at its no-op
 * default. They differ only in the argument passed to createSample.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun WorkInfoScreenIntroPreview() {
    WorkInfoScreen(
        state = WorkInfoUiState.createSample(0)
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun WorkInfoScreenCatalogPreview() {
    WorkInfoScreen(
        state = WorkInfoUiState.createSample(1)
    )
}
