/*
 * Draws one page of the vertical feed: the player in a weighted upper area, the comment sheet over
 * it for the current item, and the action bar beneath. The raw pager page is mapped onto
 * tabCache.items, and two separate notions of "current" are kept. isCurrentPage compares the
 * mapped list index with tabCache.currentIndex and decides the sheet. isPlaying compares the raw
 * pager page with pagerCurrentPage and decides playback and its reports.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import app.videofeed.PlayerPool
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.comment.MediaWorkCommentSheet
import com.solvotor.recreation.ui.videofeed.component.VideoFeedPlayerPage
import com.solvotor.recreation.ui.videofeed.component.VideoFeedBottomBar
import com.solvotor.recreation.ui.videofeed.PageMathKt.floorMod
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel

class VerticalPagerItemLambda(
    private val pageCount: Int,
    private val tabCache: VideoFeedTabCache,
    private val isTabActive: Boolean,
    private val isSheetEnabled: Boolean,
    private val commentState: MediaWorkCommentUiState,
    private val onLikeClick: () -> Unit,
    private val onCollectClick: () -> Unit,
    private val onCommentClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val pagerCurrentPage: Int,
    private val playerPool: PlayerPool,
    private val onFollowClick: () -> Unit,
    private val onRetry: () -> Unit,
    private val onItemClick: (VideoFeedItemUiModel) -> Unit,
    private val onPlayingChanged: (Boolean) -> Unit,
    private val onSheetDismiss: () -> Unit,
    private val onSheetRefresh: () -> Unit,
    private val onCommentDelete: (Long) -> Unit,
    private val onCommentUserClick: (Long) -> Unit,
    private val onCommentLike: (Long, Boolean) -> Unit,
    private val onReplyTo: (Long, Long?) -> Unit,
    private val onCommentAction: (MediaWorkCommentVO) -> Unit,
    private val onComposeTextChange: (String) -> Unit,
) {
    @Composable
    fun PagerScope.VerticalPageContent(page: Int) {
        // Map the pager page onto an index of the item list
        val pageIndex = floorMod(page, pageCount)
        // Indexing the List throws if pageIndex falls outside tabCache.items, so items must cover
        // every index the mapping can produce.
        val item = tabCache.items[pageIndex]
        // If isTabActive is false, this is false for every page, so no sheet appears in an
        // inactive tab.
        val isCurrentPage = isTabActive && pageIndex == tabCache.currentIndex
        // Compares raw pager pages rather than mapped indexes, so only the page the pager is on
        // plays.
        val isPlaying = isTabActive && pagerCurrentPage == page
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the player all the height left after the bottom bar, and that
            // height grows when the bar is hidden.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // onUserClick is bound to this page's own item, not to tabCache.currentIndex, so
                // the callback gets the item the page shows.
                VideoFeedPlayerPage(
                    item = item,
                    isActive = isPlaying,
                    playerManager = playerPool,
                    onFollowClick = onFollowClick,
                    onContentClick = onRetry,
                    onUserClick = { onItemClick(item) },
                    onPlaybackStateChanged = { playing ->
                        if (isTabActive && pagerCurrentPage == page) {
                            // The same active-and-current check is repeated here, so a player on a
                            // page the pager has left cannot change the reported playing state.
                            onPlayingChanged(playing)
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
                // The sheet lies on top of the player inside the Box. visible is fixed to true
                // because this condition already decides whether the sheet is shown.
                if (isCurrentPage && isSheetEnabled) {
                    MediaWorkCommentSheet(
                        visible = true,
                        commentState = commentState,
                        onDismiss = onSheetDismiss,
                        onLoadMore = onSheetRefresh,
                        onLoadReplies = onCommentDelete,
                        onLoadMoreReplies = onCommentUserClick,
                        onLikeToggle = onCommentLike,
                        onDeleteComment = onReplyTo,
                        onCommentAction = onCommentAction,
                        onLinkAction = onComposeTextChange,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            // The bar is hidden only when the sheet is enabled and a comment is being composed.
            // With the sheet disabled, it shows whatever isComposing holds.
            if (!isSheetEnabled || !commentState.isComposing) {
                // likeIconKey is the item's workId, which ties the like icon to the work rather
                // than to the page position.
                VideoFeedBottomBar(
                    likeCount = item.likeCount,
                    liked = item.isLiked,
                    collectCount = item.collectCount,
                    collected = item.isCollected,
                    commentVisibleCount = item.commentCount,
                    onLikeClick = onLikeClick,
                    onCollectClick = onCollectClick,
                    onCommentCountClick = onCommentClick,
                    onCommentEntryClick = onShareClick,
                    likeIconKey = item.workId,
                )
            }
        }
    }
}
