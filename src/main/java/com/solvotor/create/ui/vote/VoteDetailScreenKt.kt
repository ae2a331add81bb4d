package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.resource.R
import app.theme.ColorPalette as AppColors

@Preview(backgroundColor = 0xFF0D0D0D, showBackground = true)
@Composable
fun RewardCardPreview() {
    RewardCard(emptyList())
}

@Composable
fun VoteDetailScreen(
    detail: VoteDetailItem = VoteDetailParams,
    room: RoomDetailDto? = null,
    votesId: Long = 0L,
    isLoggedIn: Boolean = false,
    rewards: List<RoomGiftRankRespVO> = emptyList(),
    comments: List<DiscussionRespVO> = emptyList(),
    repliesByComment: Map<Long, List<DiscussionRespVO>> = emptyMap(),
    likedMap: Map<Long, Boolean> = emptyMap(),
    title: String = "",
    count: Int = 0,
    onBack: () -> Unit = {},
    onSearch: (String, Int) -> Unit = { _, _ -> },
    onStar: () -> Unit = {},
    onToggle: (Long, Boolean) -> Unit = { _, _ -> },
    onSubmit: () -> Unit = {},
    onDelete: () -> Unit = {},
    onLike: (String, Long, Long, Long) -> Unit = { _, _, _, _ -> },
    onLoadMore: () -> Unit = {},
    onTime: (Long) -> Unit = {},
    onId: (Long) -> Unit = {},
    onRefresh: () -> Unit = {},
    onListen: () -> Unit = {},
    commentNoMore: Boolean = false,
    onInput: (String) -> Unit = {},
    onReply: (Long, Long) -> Unit = { _, _ -> },
    inputHint: String = ""
) {
    // Plain remember keeps these values only while this composable is in the composition, so the
    // draft, reply target and dialog state are lost on configuration change.
    val inputValue = remember { mutableStateOf("") }
    val reply = remember { mutableStateOf(false) }
    val replyTo = remember { mutableStateOf<DiscussionRespVO?>(null) }
    val sharePress = remember { mutableStateOf(false) }
    val shareBehavior = remember { mutableStateOf(0) }
    // The vote dialog is composed only while sharePress reports overflow; every dialog callback
    // hands sharePress back to a helper alongside its action.
    val needShowMore = isTextOverflowing(sharePress)
    if (needShowMore) {
        val behavior = readCount(shareBehavior)
        // title is passed as the dialog's imageUrl and count as its voteCount.
        showVoteDialog(
            imageUrl = title,
            voteCount = count,
            behavior = behavior,
            onDismiss = { resetState(sharePress) },
            onShare = { p, b -> resetAndInvokeWithId(onSearch, sharePress, p, b) },
            onFavorite = { resetAndRunAction(onSubmit, sharePress) }
        )
    }
    val list = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the near-end result flips, not on every
    // scroll offset change.
    val reachedBottom = remember { derivedStateOf { isNearListEnd(list) } }
    // Load the next page of comments once the list is scrolled to its end
    LaunchedEffect(unboxFlag(reachedBottom)) {
        // The effect is keyed on the flag, so it runs once per change rather than once per frame
        // at the bottom. An empty list or commentNoMore suppresses the request.
        if (isStateTrue(reachedBottom) && comments.isNotEmpty() && !commentNoMore) {
            onLoadMore()
        }
    }
    val text = readStringState(inputValue)
    val show = readBooleanState(reply)
    val target = getDiscussion(replyTo)
    // Same background color as the preview, so previews match the running screen.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0D0D0D))) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_12)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = "返回",
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_24)).clickable { runAction1(onBack) },
                    tint = AppColors.textPrimary
                )
                // The weighted spacer pushes the optional second icon to the far right.
                Spacer(modifier = Modifier.weight(1f))
                // The second icon appears only for a non-blank title, which is the same value the
                // dialog receives.
                if (title.isNotBlank()) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_story),
                        contentDescription = "收藏",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_24)).clickable { runAction2(onListen) },
                        tint = AppColors.textPrimary
                    )
                }
            }
            // weight(1f) gives the list the height left between the header row and the input bar,
            // keeping the bar pinned at the bottom.
            LazyColumn(
                state = list,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_16))
            ) {
                // The reply state holders go to the list as objects, so list items and the input
                // bar read and write the same state.
                buildDetailList(
                    room = room,
                    comments = comments,
                    detail = detail,
                    rewards = rewards,
                    onRefresh = onRefresh,
                    votesId = votesId,
                    isLoggedIn = isLoggedIn,
                    onListen = onListen,
                    repliesByComment = repliesByComment,
                    likedMap = likedMap,
                    onToggle = onToggle,
                    onTime = onTime,
                    onInput = onInput,
                    onReply = onReply,
                    inputHint = inputHint,
                    onId = onId,
                    replyTo = replyTo,
                    reply = reply,
                    commentNoMore = commentNoMore
                )
            }
            CommentInputBar(
                text,
                { updateStateText(inputValue, it) },
                show,
                target,
                isLoggedIn,
                { setFlagTrue(reply) },
                onListen,
                { resetInputState(reply, inputValue, replyTo) },
                { submitComment(onLike, inputValue, replyTo, reply) }
            )
        }
        // The vote total and floating button are hidden while the reply input is shown.
        if (!show) {
            // A null room or a votes value of zero or below hides the total.
            val voteId = room?.votes ?: 0L
            if (voteId > 0L) {
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .navigationBarsPadding()
                        .padding(
                            start = dimensionResource(R.dimen.dp_20),
                            bottom = dimensionResource(R.dimen.dp_64)
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        formatTimestamp(voteId),
                        color = AppColors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text("总票数", color = AppColors.textSecondary, fontSize = 11.sp)
                }
            }
            // The click handler receives the login state plus both actions and the dialog state,
            // so the choice between them happens inside onToggleResult.
            VoteFloatingButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .navigationBarsPadding()
                    .padding(bottom = dimensionResource(R.dimen.dp_64)),
                onClick = { onToggleResult(isLoggedIn, onDelete, onStar, shareBehavior, sharePress, it) }
            )
        }
    }
}
