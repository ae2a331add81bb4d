/*
 * Builds the comment section of a media work screen around a LazyListState. It provides a title
 * with a compact comment count, the list rows for comments plus empty, loading and end-of-list
 * rows, and two observers of the list's scroll layout. The load-more effect compares how close the
 * list is to its end with the state's loading and no-more flags before calling onLoadMore. The
 * header check looks for an item keyed by commentHeaderKey, so the caller must put its header
 * under that key. Comment state is only read here; every change goes out through callbacks.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.carousel.BasUiState
import app.carousel.DefaultEmptyView as renderEmptyView
import app.theme.ColorPalette

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.utils.CountFormatter
import com.solvotor.resource.R

/**
 * The caller's header item and rememberMediaWorkCommentHeaderVisible must both use this key, or
 * the header is never reported as visible.
 */
internal const val commentHeaderKey = "media_work_comment_header"

@Composable
internal fun MediaWorkCommentLoadMoreEffect(
    listState: LazyListState,
    commentState: MediaWorkCommentUiState,
    onLoadMore: () -> Unit,
) {
    // True once the last visible item is within three items of the end of the list.
    val shouldLoadMore =
        remember {
            // derivedStateOf rereads layoutInfo on every layout pass but only notifies readers
            // when the boolean flips, so scrolling inside the end zone does not restart the
            // effect.
            derivedStateOf {
                val layoutInfo = listState.layoutInfo
                if (layoutInfo.totalItemsCount == 0) {
                    false
                } else {
                    // With 10 items, a last visible index of 7 gives 7 >= 7, which is true, while
                    // index 6 gives false. With 3 or fewer items the threshold is 0 or less, so
                    // the list always counts as near its end.
                    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    lastVisibleIndex >= layoutInfo.totalItemsCount - 3
                }
            }
        }

    // Size and the flags are keys as well, so the effect reruns after a page arrives or loading
    // ends while shouldLoadMore stays true, and the next page can still be requested.
    LaunchedEffect(
        shouldLoadMore.value,
        commentState.comments.size,
        commentState.commentNoMore,
        commentState.isCommentLoading,
    ) {
        // A rerun while a load is running, after the last page, or while the list is empty makes
        // no request.
        if (shouldLoadMore.value &&
            commentState.comments.isNotEmpty() &&
            !commentState.commentNoMore &&
            !commentState.isCommentLoading
        ) {
            onLoadMore()
        }
    }
}

@Composable
internal fun MediaWorkCommentSectionTitle(
    commentCount: Long,
    modifier: Modifier = Modifier,
) {
    // The count goes through CountFormatter.formatCompact and is shown inside full-width
    // parentheses.
    Text(
        text = "评论（${CountFormatter.formatCompact(commentCount)}）",
        modifier = modifier,
        color = ColorPalette.textPrimary(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 375)
@Composable
internal fun MediaWorkCommentSectionTitlePreview() {
    MediaWorkCommentSectionTitle(commentCount = 3L)
}

internal fun LazyListScope.mediaWorkCommentListItems(
    commentState: MediaWorkCommentUiState,
    onReply: (MediaWorkCommentVO) -> Unit,
    onLikeToggle: (Long, Boolean) -> Unit,
    onExpand: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onDeleteComment: (commentId: Long, parentId: Long?) -> Unit,
    onUserClick: (String) -> Unit,
    useFullHeight: Boolean = false,
) {
    // The hint appears only when nothing is loading, so the first load shows the spinner row
    // instead. The early return skips the comment, loading and end rows.
    if (commentState.comments.isEmpty() && !commentState.isCommentLoading) {
        item(key = "media_work_comment_empty") {
            // Either fill the parent's height or use a padded block for the empty hint.
            val emptyModifier =
                if (useFullHeight) {
                    Modifier
                        .fillMaxWidth()
                        .fillParentMaxHeight()
                } else {
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.dp_24))
                }
            Box(
                modifier = emptyModifier,
                contentAlignment = Alignment.Center,
            ) {
                renderEmptyView(
                    BasUiState.EmptyState(
                        message = "暂无评论～",
                        textColor = ColorPalette.textHint(),
                        icon = {
                            Icon(
                                imageVector = Icons.Default.Warning,
                                contentDescription = null,
                            )
                        },
                    ),
                )
            }
        }
        return
    }

    items(
        items = commentState.comments,
        key = { comment -> comment.id ?: comment.hashCode() },
    ) { comment ->
        MediaWorkCommentRow(
            comment = comment,
            replies = commentState.getRepliesFor(comment.id),
            repliesLoaded = commentState.replyPageMap[comment.id] != null,
            canLoadMore = commentState.replyHasMoreMap[comment.id] == true,
            currentUserId = commentState.currentUserId,
            onReply = onReply,
            onLikeToggle = onLikeToggle,
            onExpand = onExpand,
            onLoadMoreReplies = onLoadMoreReplies,
            onDeleteComment = onDeleteComment,
            onUserClick = onUserClick,
            replyBump = commentState.replyBumpMap[comment.id] ?: 0,
        )
    }

    // The spinner row follows the existing comments, so paging shows it at the bottom of the list.
    if (commentState.isCommentLoading) {
        item(key = "media_work_comment_loading") {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.dp_24)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }

    // The comment check keeps the end marker from showing when there are no comments, even if the
    // no-more flag is set.
    if (commentState.commentNoMore && commentState.comments.isNotEmpty()) {
        item(key = "media_work_comment_no_more") {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.dp_24)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "没有更多了",
                    color = ColorPalette.textHint(),
                )
            }
        }
    }
}

@Composable
internal fun rememberMediaWorkCommentHeaderVisible(listState: LazyListState): Boolean {
    val headerVisible =
        remember {
            derivedStateOf {
                // This is true when any visible item carries the header key, and false while the
                // header is scrolled off screen.
                listState.layoutInfo.visibleItemsInfo.any { item ->
                    item.key == commentHeaderKey
                }
            }
        }
    // Reading value subscribes the calling composition, which recomposes only when visibility
    // changes.
    return headerVisible.value
}
