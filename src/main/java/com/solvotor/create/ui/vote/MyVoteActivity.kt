/*
 * Shows the user's vote list under a header that stays fixed over it and darkens as the list
 * scrolls. The activity collects MyVoteViewModel's UI state, sends refresh, load-more and vote
 * actions back as VoteEvent values, and opens VoteDetailActivity when an item is tapped. An item's
 * selection action remembers that item and opens a dialog about getting more vote cards. That
 * dialog can refetch the card balance, open a room in RoomDetailActivity, or open
 * VoteDetailActivity. The header's measured height and the list's scroll state are shared through
 * Compose state, so the list leaves room under the header. A preview renders the same layout with
 * two fixed sample items.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.resource.R
import com.solvotor.ui.ext.SetStatusBarColor as ConfigureSystemBars
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.carousel.BasUiState
import app.theme.ColorPalette as AppColors

@AndroidEntryPoint
class MyVoteActivity : Hilt_MyVoteActivity() {
    /**
     * Builds the whole page and runs again on each recomposition, so every value that must persist
     * between passes is held in a remember block.
     */
    @Composable
    override fun PageContent() {
        ConfigureSystemBars(0, false)
        val viewModel: MyVoteViewModel = viewModel()
        // collectAsStateWithLifecycle only collects while the activity is at least STARTED, so
        // state emitted in the background shows up when the page returns.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val density = LocalDensity.current
        // Written by the header's onSizeChanged callback. Because that modifier sits before
        // statusBarsPadding, the reported height includes the status bar inset as well as the
        // fixed title bar height.
        var headerHeightPx by remember { mutableIntStateOf(0) }
        // This is 0 until the header's first layout pass reports its height. It is then passed to
        // MyVoteScreen, because the header is drawn over the list rather than above it.
        val headerHeight by remember { derivedStateOf { with(density) { headerHeightPx.toDp() } } }
        val listState = rememberLazyListState()
        // Maps scroll position to the header's background alpha. For example, an offset of 150px
        // inside the first item gives 0.5, 300px or more gives 1, and any later first visible item
        // gives 1 regardless of offset.
        val scrollFraction by remember {
            derivedStateOf {
                if (listState.firstVisibleItemIndex > 0) {
                    1f
                } else {
                    (listState.firstVisibleItemScrollOffset / 300f).coerceIn(0f, 1f)
                }
            }
        }
        // Both values are set together by onItemSelection. selectedVoteItem is not cleared when
        // the dialog closes, so it keeps the last item picked.
        var showGetMoreDialog by remember { mutableStateOf(false) }
        var selectedVoteItem by remember { mutableStateOf<MyVoteItem?>(null) }
        if (showGetMoreDialog) {
            // Arguments are passed by position: the balance, the daily tasks, then a dismiss
            // action, a balance refetch, a go-to-room action and a go-to-vote action.
            showGetMoreCardsDialog(
                uiState.voteCardBalance,
                uiState.dailyTaskItems,
                { showGetMoreDialog = false },
                { viewModel.fetchVoteCardBalance() },
                {
                    showGetMoreDialog = false
                    // Prefers the unread room id. Without one, it picks a random loaded item's
                    // room. With no unread room and an empty list, nothing is launched and the
                    // dialog simply closes.
                    val targetRoomId = uiState.unreadRoomId?.toString()
                        ?: uiState.items.randomOrNull()?.roomId
                    if (targetRoomId != null) {
                        val storyIdFromItems = uiState.items.firstOrNull {
                            it.roomId == targetRoomId
                        }?.storyId
                        // When no item matches the room, no story extra is added, so the room is
                        // never paired with another room's story.
                        val storyId = storyIdFromItems
                        // The room id always goes in as a String extra, while the story extra is
                        // only added when a matching item was found.
                        val intent = Intent(this, RoomDetailActivity::class.java).apply {
                            putExtra("extra_room_id", targetRoomId)
                            if (storyId != null) {
                                putExtra("extra_story_id", storyId)
                            }
                        }
                        startActivity(intent)
                    }
                },
                {
                    showGetMoreDialog = false
                    // Falls back to the first loaded item when nothing was selected. An empty list
                    // with no selection closes the dialog without navigating.
                    val firstVoteItem = selectedVoteItem ?: uiState.items.firstOrNull()
                    if (firstVoteItem != null) {
                        VoteDetailActivity.start(
                            this,
                            firstVoteItem.storyId,
                            firstVoteItem.roomId,
                            "2",
                            firstVoteItem.roomTitle,
                        )
                    }
                },
            )
        }
        val titleBarHeight = dimensionResource(R.dimen.dp_52)
        Box(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // Drawn first inside the Box, so the header Row declared after it paints on top.
            // topSpacing pushes content below the header's measured height, which is 0 before the
            // first layout.
            MyVoteScreen(
                state = uiState,
                onRefresh = { viewModel.onEvent(VoteEvent.OnRefresh) },
                onLoadMore = { viewModel.onEvent(VoteEvent.OnLoadMore) },
                onItemClick = { item ->
                    VoteDetailActivity.start(
                        this@MyVoteActivity,
                        item.storyId,
                        item.roomId,
                        "2",
                        item.roomTitle
                    )
                },
                onVoteSelection = { roomId, voteResult ->
                    viewModel.onEvent(
                        VoteEvent.OnVote(roomId, voteResult)
                    )
                },
                onItemSelection = { item ->
                    selectedVoteItem = item
                    showGetMoreDialog = true
                },
                topSpacing = headerHeight,
                listState = listState,
            )

            // 顶部 Header 需要叠加在列表之上，保持不动
            val bgColor = Color.Black.copy(alpha = scrollFraction)
            // Modifier order matters here. The background is applied before statusBarsPadding, so
            // the fading black also covers the status bar area. The fixed height is applied after
            // the padding, so it excludes the inset.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor)
                    .onSizeChanged { size ->
                        headerHeightPx = size.height
                    }
                    .statusBarsPadding() // 核心：状态栏沉浸式适配
                    .height(dimensionResource(R.dimen.dp_52)) // 设置固定高度，不包含状态栏高度
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 左侧返回按钮
                Icon(
                    painter = painterResource(
                        id = R.drawable.ic_back
                    ),
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_24))
                        .clickable { this@MyVoteActivity.finish() },
                    tint = AppColors.textPrimary
                )

                // 中间标题 - 占满剩余空间并居中
                Spacer(modifier = Modifier.weight(1f))
                // The two weighted spacers split the free space equally, which keeps the title
                // horizontally centred between the back icon and the trailing spacer.
                Text(
                    text = "我的投票",
                    color = AppColors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.weight(1f))

                // Matches the back icon's width, so the weighted spacers on both sides see equal
                // fixed content and the title stays centred in the full row.
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_24)))
            }
        }
    }

    companion object {
        /**
         * Starts the page with no extras; everything shown is loaded through MyVoteViewModel.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MyVoteActivity::class.java,
                ),
            )
        }
    }
}

/**
 * Renders the screen with a hard-coded MyVoteUiState instead of a view model, so no loading,
 * voting or dialog paths run here.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0D0520, name = "MyVote")
@Composable
fun MyVoteActivityPreview() {
    val listState = rememberLazyListState()
    // Header background fades in over the first 300px of scrolling
    val alpha by remember {
        derivedStateOf {
            if (listState.firstVisibleItemIndex > 0) 1f
            else (listState.firstVisibleItemScrollOffset.toFloat() / 300f).coerceIn(0f, 1f)
        }
    }
    // Uses a fixed header height instead of measuring the Row, so topSpacing here excludes the
    // status bar inset that the activity's measured value includes.
    val headerHeight = 52.dp

    Box(modifier = Modifier.fillMaxSize()) {
        MyVoteScreen(
            state = MyVoteUiState(
                items = listOf(
                    MyVoteItem(
                        id = "6",
                        roomId = "30",
                        storyId = "30",
                        storyCover = "https://oss.example/preview/cover.jpg",
                        roomTitle = "测试用户0001",
                        description = "",
                        storyTags = listOf("武侠故事", "重生系统"),
                        myVoteCardNum = "3",
                        votes = 3,
                        myVoteCount = 3,
                        rank = 1
                    ),
                    MyVoteItem(
                        id = "5",
                        roomId = "36",
                        storyId = "36",
                        storyCover = "https://oss.example/preview/cover.jpg",
                        roomTitle = "他",
                        description = "",
                        storyTags = listOf("武侠故事"),
                        myVoteCardNum = "2",
                        votes = 2,
                        myVoteCount = 2,
                        rank = 2
                    )
                ),
                basUiState = BasUiState.DefaultBasUiState
            ),
            topSpacing = headerHeight,
            listState = listState
        )

        // ── 固定 Header（带滚动渐变）─────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = alpha))
                .statusBarsPadding()
                .height(headerHeight)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike the activity's back icon, this one has no click handler and uses a different
            // size resource.
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "返回",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                tint = ColorPalette.textPrimary(),
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "我的投票",
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                color = ColorPalette.textPrimary(),
            )
            Spacer(modifier = Modifier.weight(1f))
            // Mirrors the trailing spacer in the activity so the title sits centred the same way.
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        }
    }
}
