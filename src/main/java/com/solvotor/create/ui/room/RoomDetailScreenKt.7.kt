/*
 * Builds the expanded room-detail sheet: a fixed-height header with the cover, room name and
 * publisher, two tab labels, and a pager showing each tab's body. The pager works in page
 * positions and the caller's selectedTabIndex is a tab index, so every conversion goes through
 * visibleTabIndexes. Two LaunchedEffects keep them in step in both directions: one scrolls the
 * pager when the selected tab changes, the other reports swipes back through onTabSelected. The
 * publisher data comes from the co-create member list, with the room owner as fallback.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debounceClickable
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.RoundedImage

// Expanded sheet content of the room detail screen: a cover and publisher header,
// the two tab titles and a pager of the tab bodies kept in sync with the selected tab.
@Composable
fun expandSheetContent(
    uiState: RoomDetailUiState,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    onItemClick: (String) -> Unit,
    listState: ListState,
    onLoadMore: () -> Unit
) {
    // Three titles are declared but only the indexes in visibleTabIndexes are shown, so the third
    // title never reaches the tab row.
    val tabTitles = listOf("灵感介绍", "角色档案", "共创成员")
    val visibleTabIndexes = listOf(0, 1)
    val visibleTitles = visibleTabIndexes.map { tabTitles[it] }
    // The initial page is the position of selectedTabIndex within visibleTabIndexes. A tab index
    // with no visible page falls back to page 0: selectedTabIndex 1 gives page 1, while 2 gives
    // indexOf -1 and so page 0. The page count is derived from visibleTitles through
    // visibleTabCount.
    val pagerState = rememberPagerState(
        initialPage = visibleTabIndexes.indexOf(selectedTabIndex).takeIf { it >= 0 } ?: 0,
        pageCount = { visibleTabCount(visibleTitles) }
    )
    // Remembered so the tab click handlers have a coroutine scope for the pager's suspending
    // scroll calls. A click callback is not itself a coroutine.
    val coroutineScope = rememberCoroutineScope()
    val archiveTags: List<RoleArchive> = uiState.listRoleArchives()
    val coCreateMembers: List<CoCreateMemberItem> = uiState.getCoCreateMembers()
    // Prefers the first member flagged as host and otherwise takes the first member. It is null
    // only when the member list is empty, and every later use is null-aware.
    val hostMember =
        coCreateMembers.firstOrNull { it.isHostValue() } ?: coCreateMembers.firstOrNull()
    // A null nickname becomes an empty string. A blank nickname is replaced by the room owner
    // name. For example, a host with nickname "  " shows the owner's name, and an owner name that
    // is also blank ends as "" here.
    val fallbackHostNick =
        (hostMember?.getNicknameValue()
            ?.ifBlank { uiState.getRoomOwner() }
            ?: "")
            .ifBlank { uiState.getRoomOwner() }
    // The final fallback, so the publisher label is never empty.
    val displayHostNick = fallbackHostNick.ifBlank { "--" }
    val roomName = uiState.getRoomName()
    // Restarts whenever the caller changes the selected tab and maps that tab to its page with the
    // same fallback as initialPage. The inequality check skips a scroll when a swipe already put
    // the pager on that page.
    LaunchedEffect(selectedTabIndex) {
        val pageIndex = visibleTabIndexes.indexOf(selectedTabIndex).takeIf { it >= 0 } ?: 0
        if (pageIndex != pagerState.currentPage) {
            pagerState.animateScrollToPage(pageIndex)
        }
    }
    // Reverse direction: after the page settles, its position is mapped back to a tab index and
    // reported. Example: swiping to page 1 reports tab 1. The caller then passes selectedTabIndex
    // 1, and the effect above finds page 1 is already current, so the two effects do not loop.
    LaunchedEffect(pagerState.currentPage) {
        val p = pagerState.currentPage
        val actual = if (p in visibleTabIndexes.indices) visibleTabIndexes[p] else 0
        if (actual != selectedTabIndex) {
            onTabSelected(actual)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
            .padding(bottom = dimensionResource(R.dimen.dp_12)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed top gap above the header.
        Box(modifier = Modifier.height(dimensionResource(R.dimen.dp_32)))
        // The header height equals the cover height, so the text column beside it spans exactly
        // the cover.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_148)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RoundedImage(
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_108),
                        height = dimensionResource(R.dimen.dp_148)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                data = uiState.getCoverUrl(),
                resId = uiState.getCoverRes(),
                corner = dimensionResource(R.dimen.dp_8),
                contentScale = ContentScale.Crop,
                placeholder = null
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            // weight(1f) gives this column the width left after the cover and spacer. SpaceBetween
            // keeps the title at the top and the publisher row at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.dp_148)),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = roomName,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = ColorPalette.textPrimary(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The whole publisher row is the click target, and hostMember is passed even when
                // it is null.
                Row(
                    modifier = Modifier.debounceClickable {
                        invokeIfNotBlank(hostMember, onItemClick)
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "发布者：",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        color = ColorPalette.textSecondary()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    // With no host member, the URL is empty and the resource is the default head
                    // image, which also serves as the error image.
                    RoundedImage(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_28))
                            .clip(androidx.compose.foundation.shape.CircleShape),
                        data = hostMember?.avatarUrlValue.orEmpty(),
                        resId = hostMember?.avatarResValue ?: R.drawable.ic_default_head,
                        corner = dimensionResource(R.dimen.dp_28),
                        contentScale = ContentScale.Crop,
                        placeholder = null,
                        errorResId = R.drawable.ic_default_head
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = displayHostNick,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = ColorPalette.textPrimary(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Image(
                        painter = painterResource(id = R.drawable.ic_small_gray_right_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_4)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Styling compares the caller's tab index with visibleTabIndexes, not with pager
            // positions. A selectedTabIndex outside the visible list leaves both labels
            // unhighlighted.
            Text(
                text = visibleTitles[0],
                fontSize = 13.sp,
                fontWeight = if (selectedTabIndex == visibleTabIndexes[0]) FontWeight.SemiBold else FontWeight.Normal,
                color = if (selectedTabIndex == visibleTabIndexes[0])
                    ColorPalette.textPrimary()
                else
                    ColorPalette.textTertiary(),
                modifier = Modifier.clickable {
                    // Receives the tab list, scope and pager state so that selection and scrolling
                    // can both be driven from this non-suspending click.
                    selectFirstAndScrollPager(
                        onTabSelected = onTabSelected,
                        visibleTabIndexes = visibleTabIndexes,
                        scope = coroutineScope,
                        pagerState = pagerState
                    )
                }
            )
            Spacer(modifier = Modifier.width(45.dp))
            Text(
                text = visibleTitles[1],
                fontSize = 13.sp,
                fontWeight = if (selectedTabIndex == visibleTabIndexes[1]) FontWeight.SemiBold else FontWeight.Normal,
                color = if (selectedTabIndex == visibleTabIndexes[1])
                    ColorPalette.textPrimary()
                else
                    ColorPalette.textTertiary(),
                modifier = Modifier.clickable {
                    // Receives the same arguments as the first label's handler, applied to the
                    // second visible tab.
                    switchToSecondTab(
                        onTabSelected = onTabSelected,
                        visibleTabIndexes = visibleTabIndexes,
                        scope = coroutineScope,
                        pagerState = pagerState
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
        // Fixed height, so tab bodies of different lengths do not change the sheet layout when the
        // user swipes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_300))
        ) { page ->
            val tabIndex = visibleTabIndexes[page]
            // Dispatch uses the tab index mapped from the page, not the raw page number.
            // Reordering visibleTabIndexes therefore changes page order without changing which
            // body a tab shows. The member list receives a no-op refresh callback.
            when (tabIndex) {
                0 -> renderContent(uiState)
                1 -> renderTagList(archiveTags)
                else -> showRoomListScreen(coCreateMembers, onItemClick, listState, onLoadMore, onRefresh = {})
            }
        }
        // Bottom gap, added to the column's own bottom padding.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
    }
}
