/*
 * Draws one top-level comment on a media work: avatar, nickname, like toggle, content bubble, time
 * and place line, a reply action, and under it a reply thread that can be collapsed. The row keeps
 * its own expanded flag, visible reply count and pending load-more flag, all reset when the
 * comment id changes. The caller passes in the loaded replies and whether more can be fetched, and
 * gets every user action through callbacks. Replies are shown ten at a time from what is already
 * loaded; when nothing is left to show, the row asks the caller to fetch, and a LaunchedEffect
 * shows the new page once `replies.size` changes. A long press on the user's own comment opens a
 * delete dialog.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.utils.CountFormatter
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.LikeIcon
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette

/**
 * Page size for showing replies. The row uses it when it shows more replies, and the expand bar
 * uses it to compute the count on its label.
 */
private const val REPLY_PREVIEW_SIZE = 10

/**
 * Evaluated once, when this file's top-level properties are first initialized, and shared by every
 * row's content bubble.
 */
private val cardBackground = ColorPalette.cardBackgroundColor()
/**
 * Shared by `animateContentSize` on the reply column, so the reply list grows and shrinks over 200
 * ms instead of jumping.
 */
private val sizeAnimationSpec = tween<IntSize>(
    durationMillis = 200,
    easing = FastOutSlowInEasing
)

/**
 * Short horizontal line drawn before the expand and collapse labels of the reply bar.
 */
@Composable
private fun ReplyShortDivider(color: Color) {
    Box(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_20))
            .height(dimensionResource(R.dimen.dp_1))
            .background(color = color)
    )
}

@Composable
fun MediaWorkCommentRow(
    comment: MediaWorkCommentVO,
    replies: List<MediaWorkCommentVO>,
    repliesLoaded: Boolean,
    canLoadMore: Boolean,
    currentUserId: String,
    onReply: (MediaWorkCommentVO) -> Unit,
    onLikeToggle: (commentId: Long, like: Boolean) -> Unit,
    onExpand: (commentId: Long) -> Unit,
    onLoadMoreReplies: (commentId: Long) -> Unit,
    onDeleteComment: (commentId: Long, parentId: Long?) -> Unit,
    onUserClick: (userId: String) -> Unit,
    modifier: Modifier = Modifier,
    /** 同一评论本地 +1 时递增，用于展开楼中楼 */
    replyBump: Int = 0
) {
    val commentId = comment.id
    // Keyed on `commentId`, so a composable slot reused for a different comment starts collapsed,
    // with no replies shown and no load pending.
    var expanded by remember(commentId) { mutableStateOf(false) }
    // Number of loaded replies currently shown. Zero means none have been shown yet, which the
    // effect below treats as the first reveal.
    var visibleReplyCount by remember(commentId) { mutableStateOf(0) }
    // Set when `onLoadMore` had to ask the caller for another page. The effect below clears it
    // once replies arrive, and collapsing clears it too.
    var awaitingMoreReplies by remember(commentId) { mutableStateOf(false) }
    // The reply count when the effect below last ran, to tell whether the list has grown.
    var seenReplySize by remember(commentId) { mutableStateOf(replies.size) }
    var showMenu by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Own comment only when the ids match as strings and `currentUserId` is not blank, so a blank
    // id (as in the preview) never enables deletion. A null `userId` gives null, which never
    // equals the id.
    val isSelf = comment.userId?.toString() == currentUserId && currentUserId.isNotBlank()

    // A null `replyCount` counts as zero, which hides the whole reply section further down.
    val totalReplies = comment.replyCount ?: 0

    // Re-runs for each new `replyBump` value. Any positive value forces the thread open so that a
    // newly added local reply can be seen, and zero never collapses it.
    LaunchedEffect(replyBump) {
        if (replyBump > 0) expanded = true
    }

    // Re-runs when the loaded reply count or the expanded flag changes, and does nothing while
    // collapsed. After a load-more request, the next page is revealed once replies arrive. For
    // example, 10 shown, 20 loaded and 25 in total gives min(20, 20, 25) = 20. After a first
    // expand that had to fetch, the first page is revealed. Otherwise, whenever the loaded list
    // grows beyond the visible count, every loaded reply becomes visible.
    LaunchedEffect(replies.size, expanded) {
        // Computed and stored before the early return, so that growth which happens while
        // collapsed is already counted when the thread is next expanded.
        val repliesGrew = replies.size > seenReplySize
        seenReplySize = replies.size
        if (!expanded) return@LaunchedEffect
        // If the fetch comes back empty, the flag stays set and the count is unchanged until a
        // later change in `replies.size` brings items.
        if (awaitingMoreReplies && replies.isNotEmpty()) {
            visibleReplyCount = minOf(
                visibleReplyCount + REPLY_PREVIEW_SIZE,
                replies.size,
                totalReplies
            )
            awaitingMoreReplies = false
        } else if (visibleReplyCount == 0 && replies.isNotEmpty()) {
            // First reveal. For example, 3 loaded and 5 in total gives min(10, 3, 5) = 3.
            visibleReplyCount = minOf(REPLY_PREVIEW_SIZE, replies.size, totalReplies)
        } else if (expanded && repliesGrew && replies.size > visibleReplyCount) {
            // Shows every loaded reply, which can go past the page size. For example, 10 shown
            // plus one local reply gives 11 loaded, so 11 are shown.
            visibleReplyCount = replies.size
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_6)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // A blank avatar URL is passed as null, so blank and missing avatars are handled the
            // same. Tapping does nothing when `userId` is null.
            RoundedImage(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_40))
                    .debouncedClick {
                        comment.userId?.let { onUserClick(it.toString()) }
                    },
                imageUrl = comment.userAvatar?.takeIf { it.isNotBlank() },
                placeholderRes = R.drawable.ic_default_head,
                cornerRadius = dimensionResource(R.dimen.dp_20)
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = comment.userNickname.orEmpty(),
                        modifier = Modifier
                            .weight(1f)
                            .debouncedClick { comment.userId?.let { onUserClick(it.toString()) } },
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Sends the opposite of the current liked state, with a null `liked` counting
                    // as not liked. The toggle is disabled when the id is null. The row does not
                    // change `liked` itself, so the icon only updates once the caller passes in a
                    // new `comment`.
                    Row(
                        modifier = Modifier.debouncedClick(
                            enabled = comment.id != null,
                            onClick = {
                                comment.id?.let { onLikeToggle(it, !(comment.liked ?: false)) }
                            }
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        LikeIcon(
                            isLiked = comment.liked == true,
                            size = 16.dp,
                            unlikedTint = ColorPalette.primaryTextColor()
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_3)))
                        // A null like count shows as zero, formatted compactly by
                        // `CountFormatter`.
                        Text(
                            text = CountFormatter.formatCompactInt(comment.likeCount ?: 0),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 12.sp
                        )
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                // The empty `onClick` and null indication leave only the long press active. It
                // opens the delete menu only for the user's own comment that has an id.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { },
                            onLongClick = {
                                if (comment.id != null && isSelf) {
                                    showMenu = true
                                }
                            }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .background(cardBackground, RoundedCornerShape(6.dp))
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_10),
                                vertical = dimensionResource(R.dimen.dp_8)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = comment.content.orEmpty(),
                            color = ColorPalette.primaryTextColor(),
                            fontSize = 14.sp
                        )
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = joinMetaText(comment.createTime, comment.address),
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                    // Replying here passes the top-level comment itself to `onReply`.
                    Text(
                        text = "回复",
                        modifier = Modifier.debouncedClick { onReply(comment) },
                        color = ColorPalette.secondaryTextColor(),
                        fontSize = 12.sp
                    )
                }
            }
        }

        // Loaded replies are not drawn at all when `replyCount` is zero or null, whatever
        // `replies` holds.
        if (totalReplies > 0) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            // The 50 dp start padding lines the replies up with the text column: a 40 dp avatar
            // plus a 10 dp spacer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_50))
                    .animateContentSize(animationSpec = sizeAnimationSpec),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (expanded) {
                    // Shows the first `visibleReplyCount` loaded replies in list order, or fewer
                    // if fewer are loaded.
                    replies.take(visibleReplyCount).forEach { reply ->
                        MediaWorkCommentReplyRow(
                            reply = reply,
                            replyCommentId = comment.id,
                            currentUserId = currentUserId,
                            onReply = onReply,
                            onUserClick = onUserClick,
                            onDeleteComment = onDeleteComment
                        )
                    }
                }
                MediaWorkCommentReplyExpandBar(
                    replyCount = totalReplies,
                    visibleCount = visibleReplyCount,
                    loadedCount = replies.size,
                    canLoadMore = canLoadMore,
                    expanded = expanded,
                    onExpand = {
                        expanded = true
                        if (repliesLoaded && replies.isNotEmpty()) {
                            // When replies are already there, the first page is shown right away.
                            // Otherwise the count stays at zero and the caller is asked to fetch;
                            // the effect then shows the page once `replies.size` changes. A loaded
                            // but empty list also goes to the fetch.
                            visibleReplyCount = minOf(
                                REPLY_PREVIEW_SIZE,
                                replies.size,
                                totalReplies
                            )
                        } else {
                            comment.id?.let { onExpand(it) }
                        }
                    },
                    onLoadMore = {
                        if (visibleReplyCount < replies.size) {
                            // Already loaded replies are used up before any fetch. For example, 10
                            // shown, 18 loaded and 30 in total gives min(20, 18, 30) = 18.
                            visibleReplyCount = minOf(
                                visibleReplyCount + REPLY_PREVIEW_SIZE,
                                replies.size,
                                totalReplies
                            )
                        } else if (canLoadMore) {
                            // Set before the callback, so that replies delivered during the same
                            // frame are still seen as the answer to this request.
                            awaitingMoreReplies = true
                            comment.id?.let { onLoadMoreReplies(it) }
                        }
                    },
                    onCollapse = {
                        expanded = false
                        visibleReplyCount = 0
                        awaitingMoreReplies = false
                    }
                )
            }
        }
    }

    if (showMenu) {
        // Shown outside the Column so the dialog does not affect the row's layout. On confirm it
        // passes a null parent id, because this is a top-level comment.
        MediaWorkCommentDeleteDialog(
            onConfirm = {
                showMenu = false
                comment.id?.let { onDeleteComment(it, null) }
            },
            onDismiss = { showMenu = false }
        )
    }
}

@Preview(showBackground = true, widthDp = 375)
@Composable
private fun MediaWorkCommentRowPreview() {
    // With an empty reply list, a `replyCount` of 5 and a blank user id, this shows the collapsed
    // expand entry and offers no delete menu.
    MediaWorkCommentRow(
        comment = MediaWorkCommentVO(
            id = 1L,
            userNickname = "Lumo.",
            content = "经典青春文案疼痛篇经典青春文案疼痛篇篇",
            likeCount = 2342,
            replyCount = 5,
            createTime = "2026-03-26 10:00:00",
            address = "浙江"
        ),
        replies = emptyList(),
        repliesLoaded = false,
        canLoadMore = false,
        currentUserId = "",
        onReply = {},
        onLikeToggle = { _, _ -> },
        onExpand = {},
        onLoadMoreReplies = {},
        onDeleteComment = { _, _ -> },
        onUserClick = {}
    )
}

/**
 * Emits its text and icon straight into the caller's Row. The count goes through the same compact
 * formatter as the like count.
 */
@Composable
private fun ReplyExpandLabel(count: Int) {
    Text(
        text = "展开" + CountFormatter.formatCompactInt(count) + "条回复",
        color = ColorPalette.secondaryTextColor(),
        fontSize = 12.sp
    )
    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
    Image(
        painter = painterResource(R.drawable.btn_party_intro_expand),
        contentDescription = "展开",
        modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
    )
}

/**
 * Shown when every reply that can be reached is visible. The whole row acts as the collapse
 * button.
 */
@Composable
private fun ReplyCollapseOnlyRow(
    color: Color,
    onCollapse: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6))
            .debouncedClick { onCollapse() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        ReplyShortDivider(color = color)
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        Text(
            text = "收起",
            color = ColorPalette.secondaryTextColor(),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
        Image(
            painter = painterResource(R.drawable.btn_party_intro_collapse),
            contentDescription = "收起",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
        )
    }
}

/**
 * Shown while collapsed. The whole row, divider included, triggers `onExpand`.
 */
@Composable
private fun ReplyExpandEntryRow(
    color: Color,
    count: Int,
    onExpand: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6))
            .debouncedClick { onExpand() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        ReplyShortDivider(color = color)
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        ReplyExpandLabel(count = count)
    }
}

/**
 * Used when more replies can be shown. The expand part and the collapse part are separate tap
 * targets, 16 dp apart.
 */
@Composable
private fun ReplyExpandWithCollapseRow(
    color: Color,
    count: Int,
    onExpand: () -> Unit,
    onCollapse: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.debouncedClick { onExpand() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            ReplyShortDivider(color = color)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            ReplyExpandLabel(count = count)
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        Row(
            modifier = Modifier.debouncedClick { onCollapse() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "收起",
                color = ColorPalette.secondaryTextColor(),
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
            Image(
                painter = painterResource(R.drawable.btn_party_intro_collapse),
                contentDescription = "收起",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
            )
        }
    }
}

@Composable
private fun MediaWorkCommentReplyExpandBar(
    replyCount: Int,
    visibleCount: Int,
    loadedCount: Int,
    canLoadMore: Boolean,
    expanded: Boolean,
    onExpand: () -> Unit,
    onLoadMore: () -> Unit,
    onCollapse: () -> Unit
) {
    val divider = ColorPalette.lineColor()
    // Number shown on the "more" label. For example, 25 in total with 20 visible gives min(10, 5)
    // = 5. The lower bound of 1 keeps the label from showing zero when `visibleCount` has reached
    // `replyCount`.
    val step = minOf(REPLY_PREVIEW_SIZE, (replyCount - visibleCount).coerceAtLeast(0))
        .coerceAtLeast(1)
    // More can be shown when some replies are still hidden and they are either already loaded or
    // fetchable. For example, 10 visible, 10 loaded, 25 in total and no more to fetch gives false,
    // so only the collapse row appears.
    val canMoreNow = visibleCount < replyCount && (
        visibleCount < loadedCount || canLoadMore
        )

    when {
        !expanded -> {
            // The count is kept at 1 or more for the label, though the caller only composes this
            // bar when `replyCount` is positive.
            ReplyExpandEntryRow(
                color = divider,
                count = replyCount.coerceAtLeast(1),
                onExpand = onExpand
            )
        }

        // Also matches while a first fetch is pending with zero visible, as long as `canLoadMore`
        // is true; the "more" tap then goes through `onLoadMore`.
        canMoreNow -> {
            ReplyExpandWithCollapseRow(
                color = divider,
                count = step,
                onExpand = onLoadMore,
                onCollapse = onCollapse
            )
        }

        // When no branch matches (expanded, nothing visible and nothing more available), the bar
        // draws nothing.
        visibleCount > 0 -> {
            ReplyCollapseOnlyRow(color = divider, onCollapse = onCollapse)
        }
    }
}
