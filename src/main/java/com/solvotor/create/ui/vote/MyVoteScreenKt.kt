/*
 * Renders the user's vote history as a scrollable list of cards over a fixed background image. The
 * route composable gets a MyVoteViewModel, collects its MyVoteUiState, and turns screen callbacks
 * into VoteEvent values. MyVoteScreen picks a loading, empty or list layout from basUiState. In
 * the list layout, each MyVoteCard keeps its own vote-dialog state and uses the shared
 * voteCardBalance to choose between opening that dialog and handing the item back to the caller.
 * Card sizes are multiplied by a width-based scale, so the layout grows with the screen width.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.carousel.BasUiState
import app.carousel.LoadingIndicator
import app.theme.ColorPalette
import com.solvotor.common.utils.CompactCountUtils
import com.solvotor.ui.widget.RoundedImage as AvatarImage
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import com.solvotor.resource.R

/**
 * Only onRefresh, onLoadMore and onVoteSelection are wired to the ViewModel here; onItemClick,
 * onItemSelection and onDismiss keep their no-op defaults, so taps routed through them have no
 * effect from this route.
 */
@Composable
/**
 * 我的投票场景路由层，负责：
 * - 绑定 [MyVoteViewModel]。
 * - 收集 [MyVoteUiState] 并向 [MyVoteScreen] 发出事件。
 * - 参数 [topSpacing]：为宿主容器预留顶部空间（默认为 0）。
 */
fun MyVoteScreenRoute(
    topSpacing: Dp = 0.dp
) {
    val viewModel: MyVoteViewModel = viewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes the screen below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // A vote selection is forwarded as VoteEvent.OnVote with the room id and the vote count chosen
    // in the dialog, in that order.
    MyVoteScreen(
        state = uiState,
        onRefresh = { viewModel.onEvent(VoteEvent.OnRefresh) },
        onLoadMore = { viewModel.onEvent(VoteEvent.OnLoadMore) },
        onVoteSelection = { roomId, number ->
            viewModel.onEvent(
                VoteEvent.OnVote(
                    roomId,
                    number
                )
            )
        },
        topSpacing = topSpacing
    )
}

/**
 * listState is a parameter so a caller can hoist it and keep the scroll position; the same state
 * is given to both RefreshLayout and the LazyColumn so the pull gestures know when the list is at
 * its ends.
 */
@Composable
/**
 * 我的投票列表页面：按加载状态展示加载中、空状态或可刷新的投票卡片列表。
 */
fun MyVoteScreen(
    state: MyVoteUiState,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onItemClick: (MyVoteItem) -> Unit = {},
    onVoteSelection: (String, Int) -> Unit = { _, _ -> },
    onItemSelection: (MyVoteItem) -> Unit = {},
    onDismiss: () -> Unit = {},
    topSpacing: Dp = 0.dp,
    listState: LazyListState = rememberLazyListState()
) {
    val content = state.basUiState
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first and sized with matchParentSize, so the background sits under every state
        // branch and does not change the Box's measured size.
        Image(
            painter = painterResource(id = R.drawable.icon_vote_list_bg),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // Any BasUiState other than these three cases matches the empty else branch, and only the
        // background image is shown.
        when (content) {
            is BasUiState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    LoadingIndicator()
                }
            }

            is BasUiState.EmptyState -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text("暂无投票记录", color = ColorPalette.hintText)
                }
            }

            is BasUiState.DefaultBasUiState -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 顶部预留空间
                    Spacer(
                        modifier = Modifier.height(topSpacing)
                    )

                    // The refresh state comes from the ui state, not from remember, so whoever
                    // builds MyVoteUiState controls the pull-to-refresh and load-more indicators.
                    val refreshState: RefreshLayoutState = state.refreshLayoutState
                    // 内部使用 RefreshLayout 包裹内容列表，并在 content 中渲染
                    RefreshLayout(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        state = refreshState,
                        pullDownEnabled = true,
                        pullUpEnabled = true,
                        onLoadMore = onLoadMore,
                        onRefresh = onRefresh,
                        // 传入滚动状态
                        contentScrollState = listState,
                    ) {
                        // 内容列表使用 LazyColumn（内部滚动）
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(
                                bottom = dimensionResource(id = R.dimen.dp_16)
                            )
                        ) {
                            // Items are given no key, so each card's remembered dialog state is
                            // tied to its list position rather than to the item it shows.
                            val itemCountState = state.items
                            // onCardClick captures the current item, so a card tap reports the
                            // MyVoteItem that card renders.
                            items(itemCountState) { item ->
                                MyVoteCard(
                                    item = item,
                                    voteCardBalance = state.voteCardBalance,
                                    onVote = onVoteSelection,
                                    onNoVoteCard = onItemSelection,
                                    onContinueVote = onDismiss,
                                    onCardClick = { onItemClick(item) }
                                )
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * 单条我的投票记录卡片：封面、标题、标签、排名与继续投票入口。
 */
@Composable
private fun MyVoteCard(
    item: MyVoteItem,
    index: Int = 0,
    voteCardBalance: Int,
    onVote: (String, Int) -> Unit,
    onNoVoteCard: (MyVoteItem) -> Unit,
    onContinueVote: () -> Unit = {},
    onCardClick: () -> Unit = {}
) {
    // Visibility of the vote dialog is local to each card, so at most one card's dialog opens per
    // tap and no other card's state changes.
    var showVoteDialog by remember { mutableStateOf(false) }
    // Passed as the dialog's starting count and set back to 0 each time the dialog is opened from
    // the continue-vote button.
    var selectedVoteCount by remember { mutableStateOf(0) }
    if (showVoteDialog) {
        // Every callback given to the dialog first clears showVoteDialog and only then reports
        // outward, so the dialog is gone before onVote or onNoVoteCard run.
        com.solvotor.create.ui.vote.showVoteDialog(
            item.roomId,
            voteCardBalance,
            selectedVoteCount,
            { showVoteDialog = false },
            { roomId, count ->
                showVoteDialog = false
                onVote(roomId, count)
            },
            {
                showVoteDialog = false
                onNoVoteCard(item)
            }
        )
    }
    // 以 375 设计稿（左右各 20 边距）为基准的缩放比例
    val scale = (LocalConfiguration.current.screenWidthDp - 40f) / 335f
    // Ranks 1, 2 and 3 get their own card art; every other rank, including 0, negative or above
    // 100, uses vote_card_0.
    val cardPainter: Painter = painterResource(
        id = when (item.rank) {
            1 -> R.drawable.vote_card_1
            2 -> R.drawable.vote_card_2
            3 -> R.drawable.vote_card_3
            else -> R.drawable.vote_card_0
        }
    )
    // The 20 start and end padding here matches the 40 subtracted from the screen width when scale
    // is computed, so scale is the ratio of the card's actual width to 335. The Box also hosts the
    // rank badge row, which is overlaid at its top end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.dp_20),
                end = dimensionResource(id = R.dimen.dp_20),
                top = dimensionResource(id = R.dimen.dp_20)
            )
    ) {
        // aspectRatio fixes the card height from its width, and the painted card art fills that
        // box with Crop. The whole card is clickable, but taps on the continue-vote button are
        // consumed by that inner clickable.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7631578f)
                .paint(cardPainter, contentScale = ContentScale.Crop)
                .clickable { onCardClick() }
        ) {
            // Example: at screenWidthDp 375, scale is (375 - 40) / 335 = 1, giving 14dp side
            // padding; at 415 it is 375 / 335 ≈ 1.12, giving about 15.7dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = (scale * 14f).dp, end = (scale * 14f).dp)
            ) {
                // The cover box uses fixed dimension resources, not scale, so its size stays the
                // same on all widths.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_72))
                        .height(dimensionResource(id = R.dimen.dp_94))
                ) {
                    // offset moves the drawing down by 15dp without changing the measured size, so
                    // the cover is shifted relative to the row while the layout still reserves 72
                    // by 94.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .offset(y = 15.dp),
                        contentAlignment = Alignment.BottomEnd
                    ) {
                        // A blank or whitespace-only storyCover is sent as a null URL together
                        // with the default cover drawable; a non-blank URL that fails to load
                        // falls back to the same drawable through errorRes.
                        AvatarImage(
                            Modifier.fillMaxSize(),
                            item.storyCover.ifBlank { null },
                            if (item.storyCover.isBlank()) R.drawable.ic_cover_default else null,
                            (8f * scale).dp,
                            errorRes = R.drawable.ic_cover_default
                        )
                        // 连载状态角标：1 连载中，2 完结
                        if (item.status == 1 || item.status == 2) {
                            // Only the top-start and bottom-end corners are rounded, with the same
                            // 8 * scale radius as the cover, so the badge matches the cover's
                            // bottom-right corner it is aligned to.
                            Text(
                                text = if (item.status == 1) "连载中" else "完结",
                                modifier = Modifier
                                    .clip(
                                        RoundedCornerShape(
                                            topStart = (8f * scale).dp,
                                            bottomEnd = (8f * scale).dp
                                        )
                                    )
                                    .background(Color(if (item.status == 1) 0xFFFF8C2D else 0xFF7B5EA7))
                                    .padding(horizontal = (4f * scale).dp, vertical = (2f * scale).dp),
                                color = Color.White,
                                fontSize = (scale * 10f).sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width((12f * scale).dp))
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = dimensionResource(id = R.dimen.dp_10))
                ) {
                    // The end padding of 60 * scale keeps the title clear of the top-end corner,
                    // where the rank badge row is overlaid. Titles longer than two lines end in an
                    // ellipsis.
                    Text(
                        text = item.roomTitle,
                        modifier = Modifier.padding(end = (60f * scale).dp),
                        color = Color.White,
                        fontSize = (scale * 16f).sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The row and its spacer appear only when there is at least one tag, and
                    // take(4) limits it to the first four; a seven-tag list shows four chips.
                    if (item.storyTags.isNotEmpty()) {
                        Spacer(modifier = Modifier.height((6f * scale).dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy((4f * scale).dp)
                        ) {
                            item.storyTags.take(4).forEach { tag ->
                                MyVoteTagChip(tag)
                            }
                        }
                    }
                    // isNotBlank also hides a description that is only whitespace, together with
                    // its spacer.
                    if (item.description.isNotBlank()) {
                        Spacer(modifier = Modifier.height((6f * scale).dp))
                        Text(
                            text = item.description,
                            color = ColorPalette.secondaryText,
                            fontSize = (12f * scale).sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
            // The weighted spacer takes the height left inside the fixed-ratio column, which
            // pushes the vote-count row to the bottom of the card art.
            Spacer(modifier = Modifier.weight(1f))
            // The -20dp offset lifts the row up from the bottom edge without changing the layout;
            // its side padding is a fixed 14dp, unlike the scaled padding of the top row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-20).dp)
                    .padding(start = 14.dp, end = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // myVoteCount is shown as is, unlike the total votes in the badge, which go
                // through formatCompact.
                Text(
                    text = "已投出：${item.myVoteCount}票",
                    color = ColorPalette.voteCountText,
                    fontSize = (10f * scale).sp,
                    fontWeight = FontWeight.Medium
                )
                // clickable comes before padding in the chain, so the horizontal padding is part
                // of the touch area; clip comes first, so the background is drawn rounded.
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(24.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                        .clickable {
                            // 没有投票卡时交给上层处理，否则打开投票弹窗
                            if (voteCardBalance == 0) {
                                // Only a balance of exactly 0 hands the item to the caller; any
                                // other value, including a negative one, opens the dialog.
                                onNoVoteCard(item)
                            } else {
                                // The count is reset before the flag is set, so the dialog
                                // recomposes starting from 0. onContinueVote runs after that; from
                                // MyVoteScreen it is onDismiss.
                                selectedVoteCount = 0
                                showVoteDialog = true
                                onContinueVote()
                            }
                        }
                        .padding(horizontal = (10f * scale).dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "继续投票",
                        color = Color(0xFF111111),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
        // The badge row is aligned to the top end of the outer Box, which includes the 20 top
        // padding, so it overlaps the card's top-right corner instead of taking space in the
        // column.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            verticalAlignment = Alignment.Top
        ) {
            // A rank number badge is drawn only for ranks 1 to 100; for any other rank, only the
            // vote-total image and text below are shown.
            if (item.rank in 1..100) {
                Box(
                    modifier = Modifier.offset(y = -dimensionResource(id = R.dimen.dp_10)),
                    contentAlignment = Alignment.Center
                ) {
                    // Ranks 1 to 3 use their own icons, and ranks 4 to 100 share icon_vote_other.
                    Image(
                        painter = painterResource(
                            id = when (item.rank) {
                                1 -> R.drawable.icon_vote_1
                                2 -> R.drawable.icon_vote_2
                                3 -> R.drawable.icon_vote_3
                                else -> R.drawable.icon_vote_other
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .width((30f * scale).dp)
                            .height((32f * scale).dp)
                    )
                    // Drawn after the image in the same centered Box, so the rank number sits on
                    // top of the icon.
                    Text(
                        text = item.rank.toString(),
                        color = when (item.rank) {
                            1, 2, 3 -> ColorPalette.rankHighlight
                            else -> Color.White
                        },
                        fontSize = (scale * 16f).sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // The vote-total image and text are shown for every rank; only their art and colour
            // depend on whether the rank is 1 to 3.
            Box(
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_2)),
                contentAlignment = Alignment.CenterStart
            ) {
                Image(
                    painter = painterResource(
                        id = when (item.rank) {
                            1 -> R.drawable.icon_vote_bg_1
                            2 -> R.drawable.icon_vote_bg_2
                            3 -> R.drawable.icon_vote_bg_3
                            else -> R.drawable.icon_vote_bg_other
                        }
                    ),
                    contentDescription = "排名${item.rank}",
                    modifier = Modifier.height((19f * scale).dp)
                )
                // votes is first shortened by CompactCountUtils.formatCompact, and then the 票
                // suffix is added.
                Text(
                    text = "${CompactCountUtils.formatCompact(item.votes)}票",
                    modifier = Modifier.padding(start = (scale * 3f).dp),
                    color = when (item.rank) {
                        // Ranks 1 to 3 use the highlight colour for the vote total, matching the
                        // rank number text above; all other ranks use white.
                        1, 2, 3 -> ColorPalette.rankHighlight
                        else -> Color.White
                    },
                    fontSize = (10f * scale).sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * The border uses the same colour and radius as the background, so it blends with the fill.
 * Padding is applied last, so it sits inside both. maxLines = 1 keeps each chip to a single line.
 */
@Composable
private fun MyVoteTagChip(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .background(ColorPalette.tagBackground, RoundedCornerShape(dimensionResource(id = R.dimen.dp_8)))
            .border(
                dimensionResource(id = R.dimen.dp_0_5),
                ColorPalette.tagBackground,
                RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))
            )
            .padding(
                horizontal = dimensionResource(id = R.dimen.dp_7),
                vertical = dimensionResource(id = R.dimen.dp_2)
            ),
        color = Color(0xFF8899FF),
        fontSize = 11.sp,
        maxLines = 1
    )
}

/**
 * Preview with a dark background colour so the white card text is readable even if the background
 * drawable does not render.
 */
@Preview(
    name = "MyVoteScreen-Content",
    showBackground = true,
    backgroundColor = 0xFF0D0520
)
@Composable
fun MyVoteScreenContentPreview() {
    // basUiState is DefaultBasUiState, so the preview takes the list branch and shows both sample
    // cards. hasMore is false and pageNo is 1.
    val previewState = MyVoteUiState(
        items = listOf(
            MyVoteItem(
                "6",
                "30",
                "30",
                "https://oss.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
                "张三0001, 重生系统，武侠故事武侠故事武侠故事",
                "武侠故事武侠故事武侠故事武侠故事武侠故事武侠故事武侠故事武侠故事武侠故事",
                "3",
                listOf("武侠故事", "重生系统", "重生系统", "重生系统", "重生系统", "重生系统", "重生系统"),
                3L,
                3L,
                1
            ),
            MyVoteItem(
                "5",
                "36",
                "36",
                "https://oss.example/20260324/0f28f216-e91c-402e-a68a-a5aeee795961.jpg",
                "他",
                "",
                "2",
                listOf("武侠故事"),
                2L,
                2L,
                2
            )
        ),
        hasMore = false,
        pageNo = 1,
        basUiState = BasUiState.DefaultBasUiState
    )
    // Only onRefresh and topSpacing are given; every other callback keeps its no-op default, so
    // taps in the preview do nothing beyond each card's local dialog state.
    MyVoteScreen(
        state = previewState,
        onRefresh = {},
        topSpacing = dimensionResource(id = R.dimen.dp_0)
    )
}
