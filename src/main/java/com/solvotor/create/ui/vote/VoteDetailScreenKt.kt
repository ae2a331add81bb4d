/*
 * Renders a vote detail screen in Jetpack Compose: a top bar, a lazy list whose items come from
 * buildDetailList, a bottom input bar, and a floating vote count and button laid over the list.
 * VoteDetailScreen keeps only UI-local state in remembered MutableStates (input text, reply mode,
 * reply target, a share press flag and a share behaviour number) and passes user actions out
 * through the caller's callbacks. Scrolling near the list's end is detected by isNearListEnd
 * through a derived state, and that state drives paging through onLoadMore. CommentRow draws one
 * comment with a like toggle, a replies block that a local flag opens and folds, and a dialog
 * started by a long press. DeleteConfirmDialog, CommentSectionHeader and AvatarPlaceholder are
 * smaller standalone pieces, and most of them have previews.
 */
package com.solvotor.create.ui.vote

import androidx.compose.runtime.State
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.Brush
import com.solvotor.ui.widget.LikeIcon
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.foundation.lazy.LazyListState
import app.theme.ColorPalette as AppColors
import com.solvotor.ui.widget.RoundedImage as AvatarImage

/**
 * Preview of RewardCard with no rewards, drawn on the same dark background the screen paints, so
 * the empty state can be checked in the IDE.
 */
@Preview(backgroundColor = 0xFF0D0D0D, showBackground = true)
@Composable
fun RewardCardPreview() {
    RewardCard(emptyList())
}

/**
 * Screen entry point. Every parameter has a default, so it can be composed with no arguments. Data
 * flows down from the parameters into buildDetailList, BottomBar and the overlay. Actions flow
 * back up only through the lambdas, and the screen itself never changes rooms, comments or likes.
 * The remembered states below are lost if the composable leaves composition, because they use
 * remember and not rememberSaveable.
 */
@Composable
fun VoteDetailScreen(
    detail: VoteDetailItem = defaultParams,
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
    onLike: (String, Long?, Long?, Long?) -> Unit = { _, _, _, _ -> },
    onLoadMore: () -> Unit = {},
    onTime: (Long) -> Unit = {},
    onId: (Long) -> Unit = {},
    onRefresh: () -> Unit = {},
    onListen: () -> Unit = {},
    commentNoMore: Boolean = false,
    onInput: (String) -> Unit = {},
    onReply: (Long, Long?) -> Unit = { _, _ -> },
    inputHint: String = ""
) {
    // Text in the bottom bar. It is written only by BottomBar's onTextChange and is handed to
    // resetInputState and submitComment, so cancel and submit work on the same text the user
    // typed.
    val inputValue = remember { mutableStateOf("") }
    // Reply mode flag. setFlagTrue sets it from the participate action. While it is true, the
    // overlay block further down is skipped, so the vote count and floating button do not cover
    // the input.
    val reply = remember { mutableStateOf(false) }
    // Comment being replied to, where null means no specific target. The same state object goes to
    // buildDetailList and is read for BottomBar's replyTarget, so the list and the bar share one
    // target.
    val replyTo = remember { mutableStateOf<DiscussionRespVO?>(null) }
    // Flag that gates the vote dialog. It is read through isTextOverflowing just below, and it is
    // also handed to the dialog's callbacks and to onToggleResult, which are the places that can
    // change it.
    val sharePress = remember { mutableStateOf(false) }
    // Integer state used only by onToggleResult from the floating button. Nothing else in this
    // screen reads it.
    val shareBehavior = remember { mutableStateOf(0) }
    // Recomputed on every recomposition from sharePress, and reading that state here subscribes
    // the screen to it. When the result is true, showVoteDialog is composed in this pass. When it
    // is false, the dialog leaves composition.
    val needShowMore = isTextOverflowing(sharePress)
    if (needShowMore) {
        // title carries the room id and count the vote-card balance; a vote starts at one card.
        showVoteDialog(
            roomId = title,
            voteCardBalance = count,
            initialCount = 1,
            onDismiss = { resetState(sharePress) },
            onConfirm = { roomId, cards -> resetAndInvokeWithId(onSearch, sharePress, roomId, cards) },
            onGetMoreCards = { resetAndRunAction(onSubmit, sharePress) },
        )
    }
    // One list state is shared by the LazyColumn and the end-of-list check, so the check reads the
    // same scroll position the user sees.
    val list = rememberLazyListState()
    // derivedStateOf reads layoutInfo inside, so it re-evaluates on every scroll frame but
    // notifies readers only when the boolean flips. remember keeps the same derived state across
    // recompositions instead of creating a new one each time.
    val reachedBottom = remember { derivedStateOf { isNearListEnd(list) } }
    // Load the next page of comments once the list is scrolled to its end
    LaunchedEffect(unboxFlag(reachedBottom)) {
        // The effect is keyed on the flag, so it restarts whenever the flag changes, in either
        // direction. That is why the flag is checked again here. The non-empty check keeps paging
        // from starting before the first page arrives, and commentNoMore stops it once the caller
        // reports the end. While the user stays at the bottom the key does not change, so a second
        // page loads only after the flag goes false and then true again.
        if (isStateTrue(reachedBottom) && comments.isNotEmpty() && !commentNoMore) {
            onLoadMore()
        }
    }
    // The three states are read once here into locals for BottomBar and the overlay test. Reading
    // them in this scope means any change recomposes the whole screen body.
    val text = readStringState(inputValue)
    val show = readBooleanState(reply)
    val target = getDiscussion(replyTo)
    // The Box stacks the main column and the floating overlay. The overlay is declared after the
    // Column, so it draws on top of the list.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0D0D0D))) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Top bar. statusBarsPadding keeps the icons below the system status bar.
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
                // The weighted spacer pushes the second icon to the far end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // The story icon exists only when title is not blank, the same title that the vote
                // dialog above uses as its room id.
                if (title.isNotBlank()) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_story),
                        contentDescription = "收藏",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_24)).clickable { runAction2(onListen) },
                        tint = AppColors.textPrimary
                    )
                }
            }
            // weight(1f) gives the list all the height between the top bar and BottomBar, so the
            // bar stays pinned at the bottom instead of being scrolled away.
            LazyColumn(
                state = list,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_16))
            ) {
                // All list content is built here from the screen's data and callbacks. The same
                // reply and replyTo state objects are passed in, and BottomBar reads them, so both
                // sides share one reply state.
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
            // Bottom input bar. Cancel hands reply, inputValue and replyTo together to
            // resetInputState. Submit hands onLike and the three states to submitComment, so
            // sending a comment goes through onLike and not through onSubmit.
            BottomBar(
                text = text,
                onTextChange = { updateStateText(inputValue, it) },
                isReplying = show,
                replyTarget = target,
                loggedIn = isLoggedIn,
                // Until the reader has read long enough, the entry leads to the room instead.
                onLoginClick = onListen,
                onParticipateClick = { setFlagTrue(reply) },
                onCancelClick = { resetInputState(reply, inputValue, replyTo) },
                onSubmitClick = { submitComment(onLike, inputValue, replyTo, reply) },
            )
        }
        // The overlay is hidden while replying, so it never covers the input bar.
        if (!show) {
            // A missing room counts as 0, and the count column appears only for a value above
            // zero.
            val voteId = room?.votes ?: 0L
            if (voteId > 0L) {
                // Anchored at the bottom start, above the navigation bar inset, with an extra
                // dp_64 lift from the bottom.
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
            // The button's onClick gives one argument, which is forwarded to onToggleResult
            // together with the login flag, the delete and star callbacks and both share states.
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

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
private fun AvatarPlaceholderPreview() {
    // With size 40 the placeholder gets a 20.dp corner radius, half the side.
    AvatarPlaceholder(size = 40)
}

/**
 * Default avatar in a circle of size dp. The clip to CircleShape and the cornerRadius of size / 2
 * both round it. Integer division makes an odd size such as 41 give a 20.dp radius, and the circle
 * clip still makes it round. The same drawable is used as the source and as errorRes, so a failed
 * load looks the same.
 */
@Composable
private fun AvatarPlaceholder(
    size: Int
) {
    AvatarImage(
        modifier = Modifier
            .size(size = size.dp)
            .clip(CircleShape),
        resId = R.drawable.ic_default_head,
        cornerRadius = (size / 2).dp,
        errorRes = R.drawable.ic_default_head)
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
private fun CommentSectionHeaderPreview() {
    // The large count exercises formatNumber's handling of big values, and isLocked is false so
    // the hint row is drawn.
    CommentSectionHeader(
        discussionCount = 28000,
        isLocked = false
    )
}

/**
 * Header for the discussion list: a title, the formatted count in parentheses and, at the end, a
 * hint row. onClick is attached only to that hint row.
 */
@Composable
fun CommentSectionHeader(
    discussionCount: Long,
    isLocked: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The count is formatted once per composition and shown after a leading space inside
    // parentheses.
    val countText = formatNumber(discussionCount)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_10)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "热聊讨论区",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = " ($countText)",
            color = ColorPalette.textSecondary(),
            fontSize = 13.sp
        )

        // The weighted spacer pushes the hint row to the right edge.
        Spacer(Modifier.weight(1f))

        // The hint row is composed only when isLocked is false. With isLocked true, the header has
        // no clickable part and onClick is never called.
        if (!isLocked) {
            // Clickable hint with lock icon: discussion opens after reading for a while
            Row(
                modifier = Modifier
                    .background(Color(0xFF1E1E1E), RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                    .clickable { onClick() }
                    .padding(horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_4)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null because the text next to the icon already carries the
                // meaning.
                Icon(
                    painter = painterResource(R.drawable.ic_party_story_locked),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                    tint = ColorPalette.textSecondary()
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))

                Text(
                    text = "阅读一定时间后，即可讨论",
                    color = ColorPalette.textSecondary(),
                    fontSize = 10.sp
                )
            }
        }
    }
}


@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
private fun VoteFloatingButtonPreview() {
    // Preview of the floating button with a no-op click.
    VoteFloatingButton(
        onClick = {}
    )
}





// Confirmation dialog shown before a comment is deleted.
@Composable
fun DeleteConfirmDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // usePlatformDefaultWidth is false, so the width comes from the inner Box and its dp_32 side
    // padding instead of the platform dialog width. onDismissRequest is onCancel, so a back press
    // or an outside tap behaves like the cancel button.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.dp_32)),
            contentAlignment = Alignment.Center
        ) {
            // clip comes before background, so the dark fill follows the rounded corners. Swapping
            // the two would paint square corners.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_16)))
                    .background(Color(0xFF2A2A2A)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = androidx.compose.ui.Modifier.height(dimensionResource(id = R.dimen.dp_24)))
                Text(
                    text = "删除评论",
                    color = ColorPalette.titleColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(dimensionResource(id = R.dimen.dp_12)))
                Text(
                    text = "确认删除该评论吗？",
                    color = ColorPalette.bodyColor(),
                    fontSize = 14.sp
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(dimensionResource(id = R.dimen.dp_20)))
                // A 1dp horizontal divider that separates the message from the buttons.
                Box(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_1))
                        .background(Color(0xFF3A3A3A))
                )
                // A fixed 48dp row split into two equal weighted halves around a 1dp vertical
                // divider. fillMaxHeight makes each half's tap area cover the full row height.
                Row(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.dp_48)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The cancel half runs onCancel through runCancel.
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = { runCancel(onCancel) }),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            color = ColorPalette.bodyColor(),
                            fontSize = 16.sp
                        )
                    }
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .width(dimensionResource(id = R.dimen.dp_1))
                            .fillMaxHeight()
                            .background(Color(0xFF3A3A3A))
                    )
                    // The confirm half runs onConfirm through runConfirm. Neither button closes
                    // the dialog by itself, so the caller must stop composing it.
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = { runConfirm(onConfirm) }),
                        contentAlignment = Alignment.Center
                    ) {
                        // The confirm label uses a red tone and medium weight to mark the
                        // destructive action.
                        Text(
                            text = "确认",
                            color = Color(0xFFFF4444),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Plain pass-through that calls onCancel with no extra logic.
 */
private fun runCancel(onCancel: () -> Unit) = onCancel()

/**
 * Plain pass-through that calls onConfirm with no extra logic.
 */
private fun runConfirm(onConfirm: () -> Unit) = onConfirm()



/**
 * Reads the flag through unboxFlag, the same helper that builds the LaunchedEffect key, so the key
 * and the check inside the effect always agree.
 */
fun isStateTrue(state: State<Boolean>): Boolean = unboxFlag(state)



/**
 * Forwards all four arguments unchanged to VoteEmojiItem.
 */
@Composable
fun renderSection(icon: Int, label: String, modifier: Modifier, onClick: () -> Unit) {
    VoteEmojiItem(icon, label, modifier, onClick)
}









/**
 * The flag is cleared with setCollapsed before the callback runs, so the callback already sees it
 * as false. The id and number are passed through unchanged.
 */
fun resetAndSelect(function: (String, Int) -> Unit, state: MutableState<Boolean>, id: String, i: Int) {
    setCollapsed(state, false)
    function(id, i)
}





/**
 * One comment with its reply block. Likes, replies, profile taps and vote changes go out through
 * the callbacks. The two local states only decide what is shown: whether replies are open, and
 * whether the long-press dialog is up. Both start false for each new row and are not saved.
 */
@Composable
fun CommentRow(
    vo: DiscussionRespVO,
    replies: List<DiscussionRespVO> = emptyList(),
    onReply: (DiscussionRespVO) -> Unit = { onReplyClick(it) },
    onLikeChange: (id: Long, liked: Boolean) -> Unit = { id, liked -> onRankToggle(id, liked) },
    onUserClick: (Long) -> Unit = { onUserIdClick(it) },
    onNameClick: (String) -> Unit = { ignoreText2(it) },
    expanded: Boolean = true,
    onCollapse: () -> Unit = {},
    onVoteChange: (Long, Long?) -> Unit = { _, _ -> },
    currentUserId: String = "",
    showMore: Boolean = false,
    onAvatarClick: (Long) -> Unit = { ignoreLong(it) },
) {
    // Open flag for the reply list. It starts false, so replies start folded. The expand row hands
    // it to resetVoteFlag, and the fold rows hand it to collapseState or dismissState.
    val seenState = remember { mutableStateOf(false) }
    // Flag for the dialog at the end of this function. markVoteSeen receives it on a long press,
    // and cancelReply and hideDialog receive it from the dialog.
    val expandedState = remember { mutableStateOf(false) }
    // The comment is the current user's own only when a non-blank id matches
    val own = vo.userId?.toString() == currentUserId && currentUserId.isNotBlank()
    // Missing server fields count as zero likes, not liked and zero replies, so the rows below
    // never deal with null.
    val likeCount = vo.likeCount ?: 0
    val liked = vo.liked ?: false
    val repliesCount = vo.replyCount ?: 0
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_6)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            // A blank avatar URL is turned into null, so the placeholder is used instead of
            // loading an empty address. A tap on the avatar goes through notifyUserId with
            // onNameClick.
            AvatarImage(
                imageUrl = vo.userAvatar?.takeIf { it.isNotBlank() },
                placeholderRes = R.drawable.ic_default_head,
                errorRes = R.drawable.ic_default_head,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_40)).clickable { notifyUserId(vo, onNameClick) },
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.weight(1f).clickable { notifyUserSelected(vo, onNameClick) },
                        text = vo.userNickname ?: "",
                        color = ColorPalette.primaryText(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // The like area is disabled when the comment has no id. toggleLike receives
                    // the current liked value together with onLikeChange.
                    Row(
                        modifier = Modifier.clickable(enabled = vo.id != null) {
                            toggleLike(vo, onLikeChange, liked)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LikeIcon(
                            isLiked = liked,
                            size = dimensionResource(R.dimen.dp_16),
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_3)))
                        Text(
                            text = formatCount(likeCount),
                            color = ColorPalette.primaryText(),
                            fontSize = 12.sp,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                // Content bubble. The interaction source is remembered, so it survives
                // recomposition. The indication is null, so there is no ripple. A plain tap does
                // nothing. A long press hands the comment, the own flag and the dialog state to
                // markVoteSeen.
                Box(
                    modifier = Modifier
                        .background(color = Color(0xFF1E1E1E), shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onLongClick = { markVoteSeen(vo, own, expandedState) },
                            onClick = { noOpAction() },
                        )
                        .padding(horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_8)),
                ) {
                    Text(
                        text = vo.content ?: "",
                        color = ColorPalette.primaryText(),
                        fontSize = 14.sp,
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The create time and address are joined by joinNonBlankParts, and either one
                    // may be null.
                    Text(
                        text = joinNonBlankParts(vo.createTime, vo.address),
                        color = ColorPalette.secondaryText(),
                        fontSize = 11.sp,
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                    // The reply label lets chooseDiscussAction pick between onReply and onCollapse
                    // based on expanded.
                    Text(
                        text = "回复",
                        color = ColorPalette.secondaryText(),
                        fontSize = 11.sp,
                        modifier = Modifier.clickable { chooseDiscussAction(expanded, onReply, vo, onCollapse) },
                    )
                }
            }
        }
        // The larger of the server count and the loaded list is used. For example, replyCount 12
        // with 3 replies loaded shows "展开全部 12 条", and a null count with 2 loaded uses 2. The
        // block is skipped only when both are zero.
        val total = maxOf(repliesCount, replies.size)
        if (total > 0) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = dimensionResource(R.dimen.dp_50)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Loaded replies are drawn only while the open flag is set. Each reply row gets
                // the parent's id, and its reply action is routed back through onReply.
                if (isFlagSet(seenState)) {
                    for (reply in replies) {
                        replyRow(
                            reply,
                            vo.id,
                            { forwardDiscussion(onReply, it) },
                            onNameClick,
                            expanded,
                            onCollapse,
                            onVoteChange,
                            currentUserId,
                        )
                    }
                }
                val lineColor = ColorPalette.secondaryText()
                // Three footer states. Open with loaded replies and showMore gives both "more" and
                // "fold". Open with loaded replies without showMore gives a single fold row. Any
                // other case falls to the else branch, including open with no replies loaded yet,
                // which shows the expand row again.
                if (isFlagSet(seenState) && replies.isNotEmpty()) {
                    if (showMore) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_6)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The left line fades in from transparent toward the labels, and the
                            // box on the right fades out, so the two lines frame the centred
                            // actions.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor.copy(alpha = 0f), lineColor))),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            // "More" hands the comment and onAvatarClick to loadMoreReplies. The
                            // replies loaded this way come back to this row through the replies
                            // parameter.
                            Row(
                                modifier = Modifier.clickable { loadMoreReplies(vo, onAvatarClick) },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "展开更多",
                                    color = ColorPalette.secondaryText(),
                                    fontSize = 12.sp,
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                                Image(
                                    painter = painterResource(R.drawable.btn_party_intro_expand),
                                    contentDescription = "展开更多",
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                                )
                            }
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                            Row(
                                modifier = Modifier.clickable { collapseState(seenState) },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "收起",
                                    color = ColorPalette.secondaryText(),
                                    fontSize = 12.sp,
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                                Image(
                                    painter = painterResource(R.drawable.btn_party_intro_collapse),
                                    contentDescription = "收起",
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                                )
                            }
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor, lineColor.copy(alpha = 0f)))),
                            )
                        }
                    } else {
                        // The whole row is the tap target, so a tap anywhere on the lines or the
                        // label hands the flag to dismissState.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = dimensionResource(R.dimen.dp_6))
                                .clickable { dismissState(seenState) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor, lineColor.copy(alpha = 0f)))),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Text(
                                text = "收起",
                                color = ColorPalette.secondaryText(),
                                fontSize = 12.sp,
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                            Image(
                                painter = painterResource(R.drawable.btn_party_intro_collapse),
                                contentDescription = "收起",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor.copy(alpha = 0f), lineColor))),
                            )
                        }
                    }
                } else {
                    if (total > 0) {
                        // Folded state: a tap hands the comment, the open flag and onUserClick to
                        // resetVoteFlag. The label shows total, not replies.size.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = dimensionResource(R.dimen.dp_6))
                                .clickable { resetVoteFlag(vo, seenState, onUserClick) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor.copy(alpha = 0f), lineColor))),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            // Uses the same total as the block condition, which is formatted by
                            // formatCount.
                            Text(
                                text = "展开全部 ${formatCount(total)} 条",
                                color = ColorPalette.secondaryText(),
                                fontSize = 12.sp,
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                            Image(
                                painter = painterResource(R.drawable.btn_party_intro_expand),
                                contentDescription = "展开",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor, lineColor.copy(alpha = 0f)))),
                            )
                        }
                    }
                }
            }
        }
    }
    // Dialog driven by the state set from the comment's long press
    if (getToggleState(expandedState)) {
        // The first lambda hands the comment, the dialog state and onVoteChange to cancelReply.
        // The second lambda hands only the dialog state to hideDialog.
        ConfirmDialog(
            { cancelReply(vo, expandedState, onVoteChange) },
            { hideDialog(expandedState) },
        )
    }
}


// True once the last visible item is within the final three items of a non-empty list.
fun isNearListEnd(state: LazyListState): Boolean {
    // Nothing laid out yet, such as on the first frame, gives null, so this returns false instead
    // of touching an empty list.
    val lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
    val totalItemsCount = state.layoutInfo.totalItemsCount
    // The count covers every item buildDetailList adds, not only comments. With 20 items, a last
    // visible index of 17 meets 17 >= 17 and returns true, while 16 returns false. An empty list
    // always gives false.
    return totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 3
}
