/*
 * Renders one discussion comment (avatar, nickname, like toggle, content bubble, time and address,
 * reply action) with a collapsible, paged list of its replies below it. Reply paging is local
 * state keyed on vo.id and is reset when the comment id changes. Reply data and counts come in
 * from the caller, and every user action goes out through a callback. When more replies are
 * requested, the awaitingMoreReplies flag is set, and a LaunchedEffect widens the visible count
 * once replies.size grows. Long-pressing a comment the current user owns opens a delete dialog.
 */
package com.solvotor.create.ui.reading

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.LikeIcon
import com.solvotor.ui.widget.AvatarImage
import app.theme.ColorPalette

/**
 * Shared by the replies column's animateContentSize, so expanding, paging and collapsing resize
 * smoothly over 350 ms.
 */
private val sizeAnimationSpec: TweenSpec<IntSize> = tween(
    durationMillis = 350,
    easing = FastOutSlowInEasing,
)

/**
 * Also read below as the reply page size, so each reveal step is 10 replies.
 */
internal const val maxInputLines = 10

@Composable
fun ReadingCommentRow(
    vo: DiscussionRespVO,
    replies: List<DiscussionRespVO> = emptyList(),
    onItemSelect: (DiscussionRespVO) -> Unit = {},
    onLikeToggle: (Long, Boolean) -> Unit = {_,_ ->},
    onReplyLongPress: (Long) -> Unit = {},
    onTextSubmit: (String) -> Unit = {},
    isVotable: Boolean = true,
    onDelete: () -> Unit = {},
    onReplyLike: (Long, Long?) -> Unit = { _, _ -> },
    currentUserId: String = "",
    isReplyInputOpen: Boolean = false,
    isRepliesLoading: Boolean = false,
    onReplyTap: (Long) -> Unit = {},
    replyBump: Int = 0
){
    // 回复列表是否展开
    val showReplies = remember(vo.id) { mutableStateOf(false) }
    // 已请求更多回复，数据到达后扩展可见数量
    val awaitingMoreReplies = remember(vo.id) { mutableStateOf(false) }
    // Number of loaded replies actually rendered; it starts at 0, so expanding shows nothing until
    // a count has been computed.
    val visibleReplyCount = remember(vo.id) { mutableStateOf(0) }
    // 上次处理时的回复数量，用于判断列表是否增长
    val seenReplySize = remember(vo.id) { mutableStateOf(replies.size) }
    // Not keyed on vo.id, unlike the reply state above.
    val deleteDialog = remember { mutableStateOf(false) }

    // 评论归属确认
    val commentOwner = vo.userId?.toString() == currentUserId && currentUserId.isNotBlank()
    val liked = vo.liked ?: false
    val likeCount = vo.likeCount ?: 0
    val replyCount = vo.replyCount ?: 0
    // 每页回复数
    val replyPageSize = maxInputLines
    // 讨论展开->自动展开评论
    LaunchedEffect(replyBump) {
        // Keyed on replyBump, so each new positive value reopens the replies and the initial 0
        // does nothing.
        if (replyBump > 0) showReplies.value = true
    }

    // 回复列表加载更多->更新可见回复数
    LaunchedEffect(replies.size, showReplies.value) {
        // Growth is measured and the seen size updated before the collapsed check, so replies that
        // arrive while collapsed are absorbed and not later treated as new.
        val repliesGrew = replies.size > seenReplySize.value
        seenReplySize.value = replies.size
        if (showReplies.value.not()) return@LaunchedEffect
        when {
            // Branch order matters: a pending load-more wins, then a first fill after expanding,
            // then outside growth.
            awaitingMoreReplies.value && replies.isNotEmpty() -> {
                // Takes the current visible count, the loaded size, the server total and the page
                // size of 10.
                visibleReplyCount.value = calculateReplyLoadCount(visibleReplyCount.value,replies.size,replyCount,replyPageSize)
                awaitingMoreReplies.value = false
            }
            visibleReplyCount.value == 0 && replies.isNotEmpty() -> {
                visibleReplyCount.value = calculateReplyLoadCount(0,replies.size,replyCount,replyPageSize)
            }
            // Growth with no pending request reveals everything, e.g. visible 10 and replies going
            // from 10 to 11 sets visible to 11.
            repliesGrew && replies.size > visibleReplyCount.value -> {
                visibleReplyCount.value = replies.size
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_6)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(verticalAlignment = Alignment.Top){
            // A blank URL is passed as null so AvatarImage falls back to its placeholder.
            val avatarUrl = vo.userAvatar?.takeIf { it.isNotBlank() }
            // Clicking the avatar sends the author's id as a string to onTextSubmit and does
            // nothing when userId is null.
            AvatarImage(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_40))
                    .border(1.dp, Color.White, CircleShape)
                    .debouncedClick {
                        vo.userId?.let { uid -> onTextSubmit(uid.toString()) }
                    },
                url = avatarUrl,
                placeholder = R.drawable.ic_default_head,
                size = dimensionResource(R.dimen.dp_20)
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_10)))
            Column(modifier = Modifier.weight(1f)){
                Row(verticalAlignment = Alignment.CenterVertically){
                    Text(vo.userNickname ?: "",
                        color = ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .weight(1f)
                            .debouncedClick {
                                vo.userId?.let { uid -> onTextSubmit(uid.toString()) }
                            })
                    // Sends the negated current state and does not flip liked locally, so the icon
                    // changes only when the caller supplies an updated vo; the click is disabled
                    // without an id.
                    Row(
                        modifier = Modifier.debouncedClick(enabled = vo.id != null) { vo.id?.let { onLikeToggle(it, !liked) } },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        LikeIcon(
                            liked = liked,
                            size = Dp(16f),
                            tint = ColorPalette.textPrimary
                        )
                        Spacer(Modifier.width(dimensionResource(R.dimen.dp_3)))
                        Text(formatCount(likeCount),
                            color = ColorPalette.textPrimary,
                            fontSize = 12.sp)
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))

                // 评论气泡
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onLongClick = { if (commentOwner) deleteDialog.value = true },
                            onClick = { })
                ) {
                    // The enclosing box opens the delete dialog on long press only for the owner;
                    // its empty onClick and null indication give no tap effect.
                    Box(
                        Modifier.background(
                            Color(0x1AFFFFFF),
                            RoundedCornerShape(6.dp)
                        ).padding(
                            horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_8)
                        )
                    ) {
                        Text(vo.content ?: "", color = ColorPalette.textPrimary, fontSize = 14.sp)
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))

                Row(verticalAlignment = Alignment.CenterVertically){
                    Text(formatTimeAndAddress(vo.createTime, vo.address),
                        color = ColorPalette.textSecondary,
                        fontSize = 11.sp)
                    Spacer(Modifier.width(dimensionResource(R.dimen.dp_12)))
                    // When isVotable is true this calls onItemSelect with the comment; otherwise
                    // it calls onDelete.
                    Text("回复",
                        color = ColorPalette.textSecondary,
                        fontSize = 11.sp,
                        modifier = Modifier.debouncedClick {
                            if (isVotable) {
                                onItemSelect(vo)
                            } else onDelete()
                        })
                }
            } // Column 结束
        } // Row 结束 — 头像 + 内容

        // The reply section depends only on replyCount, so loaded replies stay hidden when the
        // count is 0.
        if (replyCount > 0) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))

            // Start padding of 50 equals the 40 avatar plus the 10 spacer, so replies line up with
            // the comment text.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_50))
                    .animateContentSize(animationSpec = sizeAnimationSpec),
                verticalArrangement = Arrangement.Top
            ) {
                if (showReplies.value) {
                    // take caps at the list size, so a visible count above replies.size is
                    // harmless.
                    replies.take(visibleReplyCount.value).forEach { reply ->
                        ReadingReplyRow(reply,vo.id,onItemSelect,onTextSubmit,onReplyLike,currentUserId,isVotable,onDelete)
                    }
                }

                // Arguments are the total, visible and loaded counts, the loading flag and the
                // expanded flag, followed by the expand, load-more and collapse lambdas.
                ReplyFooter(replyCount,visibleReplyCount.value,replies.size,isRepliesLoading,showReplies.value,{
                    showReplies.value = true
                    // With nothing loaded and the input closed, replies are requested, and the
                    // effect's second branch fills the count when they arrive; otherwise the first
                    // page is cut from what is already loaded.
                    if (!isReplyInputOpen && replies.isEmpty()) {
                        vo.id?.let { onReplyLongPress(it) }
                    } else {
                        visibleReplyCount.value = calculateReplyLoadCount(0,replies.size,replyCount,replyPageSize)
                    }
                },{
                    // Replies that are already loaded are revealed first; a fetch runs only when
                    // all of them are shown, none is in flight and fewer than replyCount are
                    // loaded. Example: total 25, loaded 10, visible 10 sets the flag and calls
                    // onReplyTap.
                    if (visibleReplyCount.value < replies.size) {
                        visibleReplyCount.value = calculateReplyLoadCount(visibleReplyCount.value,replies.size,replyCount,replyPageSize)
                    } else if (!isRepliesLoading && replies.size < replyCount) {
                        awaitingMoreReplies.value = true
                        vo.id?.let { onReplyTap(it) }
                    }
                }) {
                    // Clearing the pending flag keeps a later expand from being handled as a
                    // completed load-more.
                    showReplies.value = false
                    visibleReplyCount.value = 0
                    awaitingMoreReplies.value = false
                }
            }
        }
    } // Column 结束 — 头像列 + 回复列

    // Confirming closes the dialog and passes the comment id with null to onReplyLike; the
    // trailing lambda only closes it.
    if (deleteDialog.value) DeleteCommentDialog({
        deleteDialog.value = false
        vo.id?.let { onReplyLike(it, null) }
    }) { deleteDialog.value = false }
}
