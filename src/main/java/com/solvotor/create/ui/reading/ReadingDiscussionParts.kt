package com.solvotor.create.ui.reading

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import dev.chrisbanes.haze.HazeEffectScope

// The pieces of the discussion sheet that its rows and bars call: the item that adapts the sheet's
// maps to one comment row, the reply footer, the sheet header and the small text helpers.

/**
 * One top-level discussion with its replies, as the sheet lists it. The sheet keeps the reply maps
 * keyed by discussion id; this picks the entries of this discussion for ReadingCommentRow.
 */
@Composable
fun DiscussionItem(
    discussion: DiscussionRespVO,
    replies: Map<Long, List<DiscussionRespVO>>,
    replyPages: Map<Long, Int>,
    expandedReplies: Map<Long, Boolean>,
    replyCounts: Map<Long, Int>,
    onLikeClick: (Long, Boolean) -> Unit,
    onLoadReplies: (Long) -> Unit,
    onUserClick: (String) -> Unit,
    canReply: Boolean,
    onDismiss: () -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    currentUserName: String,
    onDeleteComment: (Long, Long?) -> Unit,
    onReply: (DiscussionRespVO) -> Unit,
) {
    val id = discussion.id ?: 0L
    ReadingCommentRow(
        vo = discussion,
        replies = replies[id].orEmpty(),
        onItemSelect = onReply,
        onLikeToggle = onLikeClick,
        onReplyLongPress = onLoadReplies,
        onTextSubmit = onUserClick,
        isVotable = canReply,
        onDelete = onDismiss,
        onReplyLike = onDeleteComment,
        currentUserId = currentUserName,
        // A page is loading while the page number is ahead of what the list holds.
        isRepliesLoading = (replyPages[id] ?: 0) > 0 && expandedReplies[id] == true &&
            replies[id].orEmpty().isEmpty(),
        onReplyTap = onLoadMoreReplies,
        replyBump = replyCounts[id] ?: 0,
    )
}

/**
 * Visible replies after one more step: the first step shows up to one page of what is loaded,
 * each later step one more page, never more than is loaded or than the comment has.
 */
fun calculateReplyLoadCount(current: Int, loaded: Int, total: Int, pageSize: Int): Int {
    val limit = if (total > 0) minOf(loaded, total) else loaded
    return (current + pageSize).coerceAtMost(limit).coerceAtLeast(0)
}

/** Footer under a comment's replies: expand, load more, or collapse. */
@Composable
fun ReplyFooter(
    replyCount: Int,
    visibleCount: Int,
    loadedCount: Int,
    isLoading: Boolean,
    expanded: Boolean,
    onExpand: () -> Unit,
    onLoadMore: () -> Unit,
    onCollapse: () -> Unit,
) {
    ReadingCommentReplyExpandBar(
        replyCount = replyCount,
        firstLoadSize = visibleCount,
        loadPageSize = maxInputLines,
        canReplyLoad = !isLoading && (visibleCount < loadedCount || loadedCount < replyCount),
        canCollapseRpl = expanded,
        onExpand = onExpand,
        onLoadMore = onLoadMore,
        onCollapse = onCollapse,
    )
}

/** The sheet's header: the discussion count and a close button. */
@Composable
fun invokeReplyBar(discussionCount: Long, canReply: Boolean, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_14),
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "${formatCount(discussionCount.toInt())}条讨论",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        if (!canReply) {
            Spacer(Modifier.size(dimensionResource(R.dimen.dp_8)))
            Text(text = "阅读一段时间后可参与讨论", color = Color(0x99FFFFFF), fontSize = 12.sp)
        }
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = "关闭",
            tint = Color.White,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_16))
                .debouncedClick { onDismiss() },
        )
    }
}

/** The delete confirmation of a comment row. */
@Composable
fun DeleteCommentDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ReadingDeleteConfirmDialog(onConfirm = onConfirm, onDismiss = onDismiss)
}

/** "time · address" of a comment; a blank part is left out with its separator. */
fun formatTimeAndAddress(createTime: String?, address: String?): String =
    joinNonBlank(formatRelativeTime(createTime).ifBlank { createTime.orEmpty() }, address)

fun joinNonBlank(vararg parts: String?): String =
    parts.mapNotNull { it?.trim()?.takeIf { p -> p.isNotEmpty() } }.joinToString(" · ")

/** Opens the author of a row when the row has one. */
fun reportUserIdClick(vo: DiscussionRespVO, onOpenUserSpace: (String) -> Unit) {
    vo.userId?.let { onOpenUserSpace(it.toString()) }
}

/**
 * A long press on the reader's own reply opens its delete confirmation; any other press does
 * nothing here, so taps still reach the row's click targets.
 */
suspend fun AwaitPointerEventScope.replyGesture(
    isOwn: Boolean,
    discussion: DiscussionRespVO,
    showDialog: MutableState<Boolean>,
) {
    awaitFirstDown(requireUnconsumed = false)
    val longPress = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
        waitForUpOrCancellation()
        false
    }
    if (longPress == null && isOwn && discussion.id != null) {
        showDialog.value = true
    }
}

fun invokeCallback(callback: () -> Unit) = callback()

fun runCallback(callback: () -> Unit) = callback()

fun runAction2(callback: () -> Unit) = callback()

/** The blur behind the vote count pill. */
fun applyHazeEffect(scope: HazeEffectScope) {
    scope.blurRadius = 20.dp
    scope.noiseFactor = 0f
}
