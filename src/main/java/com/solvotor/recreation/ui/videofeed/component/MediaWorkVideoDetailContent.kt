/*
 * Composes a full-screen detail view of one media work, with the video player, a top gradient and
 * the comment sheet stacked in a weighted box above a bottom action bar. State comes in only
 * through parameters, and each user action is forwarded through a callback, so the caller owns all
 * data. Playback draws from a PlayerPool that the caller supplies. The preview builds sample data
 * and its own pool, and releases that pool's players when it leaves composition.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import app.videofeed.PlayerPool
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.comment.MediaWorkCommentSheet
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

/**
 * Stateless: isCommentSheetOpen and commentState together decide whether the sheet shows and
 * whether the bar is composed. onVideoBufferingChanged is wired to the player page's
 * onPlaybackStateChanged, and onTextSelected, which defaults to a no-op, becomes the sheet's
 * onLinkAction.
 */
@Composable
fun MediaWorkVideoDetailContent(
    item: VideoFeedItemUiModel,
    isCommentSheetOpen: Boolean,
    commentState: MediaWorkCommentUiState,
    playerManager: PlayerPool,
    onFollowClick: () -> Unit,
    onContentClick: () -> Unit,
    onUserClick: () -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onCommentEntryClick: () -> Unit,
    onCommentCountClick: () -> Unit,
    onDismissCommentSheet: () -> Unit,
    onReplyComment: (MediaWorkCommentVO) -> Unit,
    onLoadMoreComments: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onCommentLikeToggle: (Long, Boolean) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onTextSelected: (String) -> Unit = {},
    onVideoBufferingChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The box takes weight 1f, so the bar is measured first and the video area gets the remaining
    // height; when the bar is dropped, the box takes the full height.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Box children are drawn in order, so the sheet lies over the gradient and the gradient
        // lies over the video.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // isActive is passed as true unconditionally, so no input to this composable switches
            // this page's playback on or off.
            VideoFeedPlayerPage(
                item = item,
                isActive = true,
                playerManager = playerManager,
                onFollowClick = onFollowClick,
                onContentClick = onContentClick,
                onUserClick = onUserClick,
                onPlaybackStateChanged = onVideoBufferingChanged,
                modifier = Modifier.fillMaxSize(),
            )
            // Aligned to the top centre and drawn after the player, so it sits over the top edge
            // of the video.
            VideoFeedTopGradientOverlay(
                modifier = Modifier.align(Alignment.TopCenter),
            )
            // The sheet stays in composition at all times and fills the box, and the visible flag
            // decides whether it shows. onReplyComment is passed as onCommentAction.
            MediaWorkCommentSheet(
                visible = isCommentSheetOpen,
                commentState = commentState,
                onDismiss = onDismissCommentSheet,
                onLoadMore = onLoadMoreComments,
                onLoadReplies = onLoadReplies,
                onLoadMoreReplies = onLoadMoreReplies,
                onLikeToggle = onCommentLikeToggle,
                onDeleteComment = onDeleteComment,
                onCommentAction = onReplyComment,
                onLinkAction = onTextSelected,
                modifier = Modifier.fillMaxSize(),
            )
        }

        // The action bar is hidden only while the open comment sheet is composing.
        if (!isCommentSheetOpen || !commentState.isComposing) {
            // Counts and flags are read straight from item, and likeIconKey ties the like icon to
            // workId.
            VideoFeedBottomBar(
                likeCount = item.likeCount,
                liked = item.isLiked,
                collectCount = item.collectCount,
                collected = item.isCollected,
                commentVisibleCount = item.commentCount,
                onCommentEntryClick = onCommentEntryClick,
                onLikeClick = onLikeClick,
                onCollectClick = onCollectClick,
                onCommentCountClick = onCommentCountClick,
                likeIconKey = item.workId,
            )
        }
    }
}

/**
 * Fixed 375 by 812 dp frame with a background.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 812)
@Composable
fun MediaWorkVideoDetailContentPreview() {
    val context = LocalContext.current
    // remember keeps one pool across recompositions instead of building a new one each time.
    val playerManager = remember { PlayerPool(context) }
    // The Unit key makes the effect run once, and onDispose releases every player the pool holds
    // when the preview leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            playerManager.releaseAll()
        }
    }
    // The sheet is closed here, so the bottom bar is shown. onTextSelected is left out, so its
    // no-op default applies.
    MediaWorkVideoDetailContent(
        item = VideoFeedItemUiModel(
            workId = 1L,
            videoUrl = "https://example.com/video.mp4",
            coverUrl = "https://example.com/cover.jpg",
            title = "音乐节最舒展的焦点",
            content = "在音乐节现场，记录每一个被灯光点亮的瞬间。",
            userId = 1L,
            userAvatar = "https://example.com/avatar.jpg",
            userNickname = "Mira",
            followStatus = VideoFeedFollowStatus.NOT_FOLLOWED,
            likeCount = 2342,
            isLiked = false,
            collectCount = 2342,
            isCollected = false,
            commentCount = 2342L,
        ),
        isCommentSheetOpen = false,
        commentState = MediaWorkCommentUiState(),
        playerManager = playerManager,
        onFollowClick = {},
        onContentClick = {},
        onUserClick = {},
        onLikeClick = {},
        onCollectClick = {},
        onCommentEntryClick = {},
        onCommentCountClick = {},
        onDismissCommentSheet = {},
        onReplyComment = {},
        onLoadMoreComments = {},
        onLoadReplies = {},
        onLoadMoreReplies = {},
        onCommentLikeToggle = { _, _ -> },
        onDeleteComment = { _, _ -> },
        onVideoBufferingChanged = {},
    )
}
