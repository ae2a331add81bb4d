/*
 * Shows a screen with two swipeable pages, a follow list and a fans list, under a title bar whose
 * centered tab labels both show and change the current page. FansListScreen owns the pager, a
 * coroutine scope for animated tab switches and one remembered LazyListState per page. It passes
 * each page's own BasUiState to renderState, which wraps that page's content. FansUserItemRow lays
 * out one user card, and its FollowStatusButton picks its label and colors from the FollowRelation
 * alone and hands each tap to the caller unchanged.
 */
package com.solvotor.personal.ui.fans

import android.os.Build
import androidx.annotation.RequiresApi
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import com.solvotor.ui.widget.RoundedImage
import kotlinx.coroutines.launch
import app.theme.ColorPalette
import app.theme.Dimens
import app.carousel.BasUiState
import app.carousel.BaseView as renderState

/**
 * Lays out one user as a rounded card. Avatar taps and button taps go to separate callbacks, both
 * no-ops by default, so a caller can wire only one of them. The passed modifier applies only to
 * the outer Surface, not to the inner Row.
 */
@Composable
fun FansUserItemRow(
    item: FansUserItemUi,
    onActionClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    modifier: Modifier = Modifier
): Unit {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
        color = ColorPalette.cardColor()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // An empty avatarUrl is turned into null rather than passed as an empty string, and
            // the default head drawable is given as both placeholder and error image. clip comes
            // before clickable, so the touch feedback stays inside the circle.
            RoundedImage(
                imageUrl = item.avatarUrl.ifEmpty { null },
                contentDescription = "头像",
                placeholderRes = R.drawable.ic_default_head,
                errorRes = R.drawable.ic_default_head,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_48))
                    .clip(CircleShape)
                    .clickable { onAvatarClick() }
            )
            // weight(1f) gives the nickname all the width left after the avatar and the
            // fixed-width button, which keeps the button at the right edge. A long nickname gets
            // less room, but the button keeps its size.
            Text(
                text = item.nickname,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = dimensionResource(R.dimen.dp_12)),
                color = ColorPalette.titleColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // The row never changes the relation itself and only reports the tap, so the label
            // changes only when an item with another relation is passed in.
            FollowStatusButton(relation = item.relation, onClick = onActionClick)
        }
    }
}

/**
 * Maps the relation to a look. FOLLOWED gets the gradient and white text, while FOLLOWING and
 * MUTUAL share a grey fill and light grey text and differ only in label. None of the three when
 * expressions has an else branch, so adding a case to FollowRelation means adding a branch to all
 * three.
 */
@Composable
fun FollowStatusButton(
    relation: FollowRelation,
    onClick: () -> Unit
): Unit {
    val label = when (relation) {
        FollowRelation.FOLLOWED -> "关注"
        FollowRelation.FOLLOWING -> "已关注"
        FollowRelation.MUTUAL -> "互相关注"
    }
    val textColor = when (relation) {
        FollowRelation.FOLLOWED -> Color.White
        FollowRelation.FOLLOWING -> Color(0xFFCCCCCC)
        FollowRelation.MUTUAL -> Color(0xFFCCCCCC)
    }
    // One shape is shared by the clip and every background, so their corners match.
    val shape: Shape = RoundedCornerShape(12.dp)
    val background = when (relation) {
        FollowRelation.FOLLOWED -> Modifier.background(
            brush = Brush.horizontalGradient(colors = listOf(Color(0xFFA650EF), Color(0xFF8C86F4))),
            shape = shape
        )
        FollowRelation.FOLLOWING -> Modifier.background(
            color = Color(0xFF555555),
            shape = shape
        )
        FollowRelation.MUTUAL -> Modifier.background(
            color = Color(0xFF555555),
            shape = shape
        )
    }
    // clip runs before the chosen background and before clickable, so both the fill and the ripple
    // stay inside the rounded shape. The box is fixed at 74 by 24 dp whatever the label.
    Box(
        modifier = Modifier
            .width(74.dp)
            .height(24.dp)
            .clip(shape)
            .then(background)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Uses fixed sample data that covers every FollowRelation on the follow page and two relations on
 * the fans page. Both view states are DefaultBasUiState, and every avatarUrl is empty, so each
 * image takes the null-url path.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFansListScreen() {
    FansListScreen(
        state = FansListUiState(
            followCount = 123,
            fansCount = 456,
            followList = listOf(
                FansUserItemUi(id = "1", avatarUrl = "", nickname = "张三", relation = FollowRelation.FOLLOWING),
                FansUserItemUi(id = "2", avatarUrl = "", nickname = "张三", relation = FollowRelation.FOLLOWED),
                FansUserItemUi(id = "3", avatarUrl = "", nickname = "张三", relation = FollowRelation.MUTUAL)
            ),
            fansList = listOf(
                FansUserItemUi(id = "4", avatarUrl = "", nickname = "张三", relation = FollowRelation.MUTUAL),
                FansUserItemUi(id = "5", avatarUrl = "", nickname = "张三", relation = FollowRelation.FOLLOWED)
            ),
            followViewState = BasUiState.DefaultBasUiState,
            fansViewState = BasUiState.DefaultBasUiState
        ),
        initialTab = 0
    )
}

/**
 * Holds no data of its own beyond the pager, the scope and the scroll positions. Everything shown
 * comes from state, and every event leaves through a callback.
 */
@Composable
@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
fun FansListScreen(
    state: FansListUiState,
    initialTab: Int = 0,
    onBack: () -> Unit = {},
    onAccept: () -> Unit = {},
    onReject: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {},
    onFollowChange: (String, FollowRelation) -> Unit = { _, _ -> },
    onTextChange: (String) -> Unit = {}
): Unit {
    val tabs = listOf("关注", "粉丝")
    // Any initialTab other than 0, such as 5 or -1, opens the second page. pageCount is a lambda
    // over tabs.size, which is 2.
    val pagerState = rememberPagerState(
        initialPage = if (initialTab == 0) 0 else 1,
        pageCount = { tabs.size }
    )
    // A scope is needed because animateScrollToPage suspends and the click handler is not a
    // coroutine.
    val scope = rememberCoroutineScope()
    // Both list states are remembered here, above the pager, so each list keeps its scroll
    // position when its page leaves composition during a swipe and later comes back.
    val followListState: LazyListState = rememberLazyListState()
    val fansListState: LazyListState = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor())
    ) {
        // The title bar and the centered tab switcher share one box
        Box(modifier = Modifier.fillMaxWidth()) {
            // The title gets an empty string and only supplies the back icon. The tab row sits in
            // a second box drawn over it, and statusBarsPadding with Dimens.panelHeight places it
            // in the band below the status bar.
            CommonTitle("", backIconRes = R.drawable.ic_back_white, onClick = onBack)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(Dimens.panelHeight)
            ) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // selected reads pagerState.currentPage, so the highlight follows swipes as
                    // well as taps.
                    tabs.forEachIndexed { index, label ->
                        val selected = pagerState.currentPage == index
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                                .clickable { scope.launch { pagerState.animateScrollToPage(index) } },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(text = label, color = if (selected) Color.White else Color(0xFF999999), fontSize = 16.sp, fontWeight = FontWeight.Normal)
                            Spacer(modifier = Modifier.height(4.dp))
                            // The underline is always laid out and is only transparent when its
                            // tab is not selected, so changing tabs does not change the tab
                            // height.
                            Box(modifier = Modifier.width(16.dp).height(2.dp).background(color = if (selected) Color.White else Color.Transparent, shape = RoundedCornerShape(50)))
                        }
                    }
                }
            }
        }
        // The count line switches with the page; for example, page 1 shows state.fansCount. It
        // uses the counts in state, not the list sizes, so the preview shows 456 although fansList
        // holds two items.
        val currentTabText = if (pagerState.currentPage == 0) "我的关注：${state.followCount} 人" else "我的粉丝：${state.fansCount} 人"
        Text(
            text = currentTabText,
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.dp_20))
                .padding(top = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_8)),
            color = ColorPalette.subtitleColor(),
            fontSize = 14.sp
        )
        // Each page goes through renderState with its own BasUiState, so one tab can be loading or
        // failed while the other shows its list. Page 0 is the follow list, and every other index
        // is the fans list.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { pageIndex ->
            when (pageIndex) {
                // Callback names change between layers. onAccept arrives as onBack and
                // onTextChange as onUserClick on the follow page, while on the fans page onReject
                // becomes onRefresh, onAction becomes onLoadMore and onTextChange becomes
                // onItemClick.
                0 -> renderState(
                    state = state.followViewState,
                    content = { ->
                        FanListScreenContent(uiState = state, onBack = onAccept, onDismiss = onDismiss, listState = followListState, onFollowClick = onFollowChange, onUserClick = onTextChange).ScreenContent()
                    },
                    modifier = Modifier.fillMaxSize()
                )
                else -> renderState(
                    state = state.fansViewState,
                    content = { ->
                        FansListRefreshContent(uiState = state, onRefresh = onReject, onLoadMore = onAction, listState = fansListState, onFollow = onFollowChange, onItemClick = onTextChange).RefreshLayoutContent()
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
