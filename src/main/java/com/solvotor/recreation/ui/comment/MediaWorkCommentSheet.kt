/*
 * Shows a comment sheet over the screen: it fades and slides up from the bottom when visible turns
 * true and slides back down when it turns false. One drag state, remembered inside the animated
 * content, is shared by three consumers. The header's drag modifier and the list's nested scroll
 * connection both feed it, and the sheet column reports its height to it and reads its offset back
 * each frame. While commentState.isComposing is true, the scrim is removed and both drag paths get
 * interactionEnabled = false. Data and callbacks pass straight through to the list items.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import app.theme.ColorPalette as AppColors

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * Preview on a 375x700 dp black canvas with two sample comments and no-op callbacks, so the sheet
 * renders without a view model.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 700, backgroundColor = 0xFF000000)
@Composable
private fun MediaWorkCommentSheetPreview() {
    MediaWorkCommentSheet(
        visible = true,
        commentState =
            MediaWorkCommentUiState(
                comments =
                    listOf(
                        MediaWorkCommentVO(
                            id = 1L,
                            content = "经典青春文案疼痛篇经典青春文案疼痛篇篇",
                            address = "浙江",
                            userNickname = "Sample User",
                            replyCount = 2342,
                            likeCount = 5,
                            createTime = "2026-03-26 10:00:00",
                        ),
                        MediaWorkCommentVO(
                            id = 3L,
                            content = "这条评论暂时没有回复",
                            address = "上海",
                            userNickname = "旅人",
                            replyCount = 12,
                            likeCount = 0,
                            createTime = "2026-03-26 09:00:00",
                        ),
                    ),
                commentTotal = 128,
            ),
        onDismiss = {},
        onLoadMore = {},
        onLoadReplies = {},
        onLoadMoreReplies = {},
        onLikeToggle = { _, _ -> },
        onDeleteComment = { _, _ -> },
    )
}

/**
 * Stateless entry point: it owns no comment data, and every user action leaves through one of the
 * callbacks. onCommentAction and onLinkAction default to no-ops, so callers may omit them.
 */
@Composable
fun MediaWorkCommentSheet(
    visible: Boolean,
    commentState: MediaWorkCommentUiState,
    onDismiss: () -> Unit,
    onLoadMore: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onLikeToggle: (Long, Boolean) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onCommentAction: (MediaWorkCommentVO) -> Unit = {},
    onLinkAction: (String) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Enter fades in over 240 ms while sliding in from an offset equal to the content's own
    // height, so it starts fully below its slot. Exit fades over a shorter 180 ms and slides down
    // by the same height.
    AnimatedVisibility(
        visible = visible,
        enter =
            fadeIn(
                animationSpec = tween(durationMillis = 240),
            ) +
                slideInVertically(
                    animationSpec = expandInSpec,
                    initialOffsetY = { it },
                ),
        exit =
            fadeOut(
                animationSpec = tween(durationMillis = 180),
            ) +
                slideOutVertically(
                    animationSpec = expandOutSpec,
                    targetOffsetY = { it },
                ),
        modifier = modifier,
    ) {
        // Remembered inside the animated content, so this state exists only while that content is
        // in composition.
        val dragState = rememberMediaWorkCommentSheetDragState()
        val interactionEnabled = !commentState.isComposing
        // The effect restarts on every change of visible but calls reset only for true.
        LaunchedEffect(visible) {
            if (visible) {
                dragState.reset()
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // The scrim exists only when not composing, so a tap behind the sheet cannot dismiss
            // it mid-input; taps go through debouncedClick to onDismiss.
            if (!commentState.isComposing) {
                // The scrim fades out as the sheet is dragged down.
                val remaining = 1f - dragState.getProgress() * 0.35f
                // Worked example: progress 0 gives 1 × 0.45 = 0.45 alpha; progress 1 gives 0.65 ×
                // 0.45 ≈ 0.29, so the scrim never fully disappears within that range.
                val scrimAlpha = remaining * 0.45f
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(AppColors.scrim().copy(alpha = scrimAlpha))
                            .debouncedClick(onClick = onDismiss),
                )
            }

            // fillMaxWidth fixes the width first, so fillMaxSize(0.75f) can only cut the height:
            // on the 700 dp preview that is 525 dp. onSizeChanged comes before graphicsLayer, so
            // the reported height ignores the drag translation. background comes after
            // graphicsLayer, so the rounded background moves with the content.
            Column(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .fillMaxSize(0.75f)
                        .onSizeChanged { dragState.setPeekHeight(it.height.toFloat()) }
                        .graphicsLayer { translationY = dragState.getOffset() }
                        .background(
                            color = AppColors.sheetBackground(),
                            shape =
                                RoundedCornerShape(
                                    topStart = dimensionResource(R.dimen.dp_10),
                                    topEnd = dimensionResource(R.dimen.dp_10),
                                ),
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Header and list share dragState and interactionEnabled, so dragging either part
                // moves the same sheet.
                MediaWorkCommentSheetDragHeader(
                    commentTotal = commentState.commentTotal,
                    dragState = dragState,
                    interactionEnabled = interactionEnabled,
                    onDismiss = onDismiss,
                )
                // weight(1f) gives the list all height left under the header inside the 75%
                // column.
                MediaWorkCommentSheetEmbeddedList(
                    commentState = commentState,
                    dragState = dragState,
                    interactionEnabled = interactionEnabled,
                    onLoadMore = onLoadMore,
                    onLoadReplies = onLoadReplies,
                    onLoadMoreReplies = onLoadMoreReplies,
                    onLikeToggle = onLikeToggle,
                    onDeleteComment = onDeleteComment,
                    onCommentAction = onCommentAction,
                    onLinkAction = onLinkAction,
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * The drag modifier sits on the whole header column, not just the handle bar, so the spacers and
 * the title also start a drag.
 */
@Composable
private fun MediaWorkCommentSheetDragHeader(
    commentTotal: Long,
    dragState: MediaWorkCommentSheetDragState,
    interactionEnabled: Boolean,
    onDismiss: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .mediaWorkCommentSheetHeaderDrag(dragState, interactionEnabled, onDismiss),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        // The visible handle bar, 54 by 4 with a large corner radius for rounded ends.
        Box(
            modifier =
                Modifier
                    .width(dimensionResource(R.dimen.dp_54))
                    .height(dimensionResource(R.dimen.dp_4))
                    .background(
                        color = AppColors.dragHandle(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_30)),
                    ),
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        // The title opts out of the column's centered alignment with align(Alignment.Start) and is
        // inset 16 horizontally.
        MediaWorkCommentSectionTitle(
            commentCount = commentTotal,
            modifier = Modifier.align(Alignment.Start).padding(horizontal = dimensionResource(R.dimen.dp_16)),
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
    }
}

/**
 * Hosts the scrolling comment list and wires list scrolling into the sheet's drag state.
 */
@Composable
private fun MediaWorkCommentSheetEmbeddedList(
    commentState: MediaWorkCommentUiState,
    dragState: MediaWorkCommentSheetDragState,
    interactionEnabled: Boolean,
    onLoadMore: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onLikeToggle: (Long, Boolean) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onCommentAction: (MediaWorkCommentVO) -> Unit,
    onLinkAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // Built from the same dragState as the header, so a scroll gesture on the list can also move
    // the sheet; enabled follows interactionEnabled.
    val nestedScrollConnection =
        rememberMediaWorkCommentSheetNestedScrollConnection(
            dragState = dragState,
            enabled = interactionEnabled,
        )

    // Watches listState against commentState to decide when onLoadMore fires.
    MediaWorkCommentLoadMoreEffect(listState, commentState, onLoadMore)

    // Scroll back to the top whenever a new scroll-to-top request arrives.
    LaunchedEffect(commentState.scrollToTopRequestId) {
        // The effect is keyed on the id, so only a changed value relaunches it. The > 0 check
        // means the starting value 0 never scrolls, but 1, 2 and later ids each do.
        if (commentState.scrollToTopRequestId > 0) {
            listState.animateScrollToItem(0)
        }
    }

    // The nested scroll connection is attached to the LazyColumn, so it sees the list's scroll
    // deltas.
    LazyColumn(
        modifier =
            modifier
                .fillMaxWidth()
                .withNestedScroll(nestedScrollConnection),
        state = listState,
        contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_8)),
    ) {
        // Callbacks are renamed on the way in: onCommentAction becomes onReply, onLoadReplies
        // becomes onExpand, and onLinkAction becomes onUserClick. useFullHeight is set to true for
        // this embedded use.
        mediaWorkCommentListItems(
            commentState = commentState,
            onReply = onCommentAction,
            onLikeToggle = onLikeToggle,
            onExpand = onLoadReplies,
            onLoadMoreReplies = onLoadMoreReplies,
            onDeleteComment = onDeleteComment,
            onUserClick = onLinkAction,
            useFullHeight = true,
        )
    }
}
