/*
 * Forwards this feed's state and callbacks into VoiceFeedVerticalContentDirect from a single
 * composable, so a caller can hand over one object instead of the long parameter list. isActive is
 * combined with uiState to work out whether the comment sheet and the detail sheet count as open.
 * Several callbacks are passed on under other names, so the target's parameter names differ from
 * the fields here. uiState is read each time FeedContent runs, not when the object is built.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.runtime.Composable
import app.videofeed.PlayerPool
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

/**
 * Every constructor value is kept unchanged and passed through as is; only the two sheet flags are
 * computed.
 */
class FeedContentLambda(
    private val tabCache: VideoFeedTabCache,
    private val isActive: Boolean,
    private val uiState: VideoFeedUiState,
    private val playerPool: PlayerPool,
    private val onPageChanged: (Int) -> Unit,
    private val onLikeClick: () -> Unit,
    private val onCollectClick: () -> Unit,
    private val onCommentClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val onItemChanged: (VideoFeedItemUiModel) -> Unit,
    private val onFollowClick: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDismissComment: () -> Unit,
    private val onCommentAction: (MediaWorkCommentVO) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onReplyLike: (Long) -> Unit,
    private val onUserClick: (Long) -> Unit,
    private val onCommentLike: (Long, Boolean) -> Unit,
    private val onReplyTo: (Long, Long?) -> Unit,
    private val onComposeTextChange: (String) -> Unit,
    private val onSendComment: () -> Unit,
    private val onComposingChanged: (Boolean) -> Unit,
) {
    /**
     * Reads uiState on each composition, so its sheet flags and commentState are taken at that
     * moment.
     */
    @Composable
    fun FeedContent() {
        // A sheet counts as open only while this tab is active. For example, with isActive false
        // and isCommentSheetShown true, isSheetEnabled is false, so an inactive tab never shows a
        // sheet left open in uiState.
        VoiceFeedVerticalContentDirect(
            tabCache = tabCache,
            isActive = isActive,
            isSheetEnabled = isActive && uiState.isCommentSheetShown,
            isDetailSheetOpen = isActive && uiState.detailSheetState.visible,
            commentState = uiState.commentState,
            playerPool = playerPool,
            onPageChanged = onPageChanged,
            onLikeClick = onLikeClick,
            onCollectClick = onCollectClick,
            onCommentClick = onCommentClick,
            onShareClick = onShareClick,
            onItemChanged = onItemChanged,
            onFollowClick = onFollowClick,
            onRetry = onRetry,
            onDismissComment = onDismissComment,
            onCommentAction = onCommentAction,
            onLoadMoreComments = onLoadMore,
            onLikeComment = onReplyLike,
            onCommentUserClick = onUserClick,
            onCommentLike = onCommentLike,
            onReplyTo = onReplyTo,
            onComposeTextChange = onComposeTextChange,
            onSendComment = onSendComment,
            onComposingChanged = onComposingChanged,
        )
    }
}
