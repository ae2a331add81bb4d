/*
 * Lays out the video feed from a VideoFeedUiState and renders one tab's works as a vertical pager.
 * VideoFeedScreen stacks layers on a black box, each painted over the one before: the loading,
 * error or content view, then the top gradient and top bar, then the current work's detail sheet,
 * then the animated comment compose layer. State flows one way: both composables only read state
 * and pass user actions out through callbacks. VoiceFeedVerticalContentDirect rebuilds its pager
 * state on refresh and reports page changes after the first through onPageChanged.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.carousel.BaseView
import app.carousel.DefaultNetworkErrorView
import app.videofeed.PlayerPool
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.comment.MediaWorkCommentBackHandler
import com.solvotor.recreation.ui.comment.MediaWorkCommentComposeLayerAnimated
import com.solvotor.recreation.ui.comment.MediaWorkCommentUiState
import com.solvotor.recreation.ui.videofeed.PageMathKt.hasMorePages
import com.solvotor.recreation.ui.videofeed.PageMathKt.toWrappedIndex
import com.solvotor.recreation.ui.videofeed.component.VideoFeedDetailBottomSheet
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopBar
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopBarStyle
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopGradientOverlay
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import kotlinx.coroutines.flow.drop

/**
 * The vertical feed of the selected voice tab, one full-screen page per work, under the top bar;
 * the comment input and the detail sheet open over it. Back first closes what is open.
 */
@Composable
fun VideoFeedScreen(
    uiState: VideoFeedUiState,
    playerManager: PlayerPool,
    topBarStyle: VideoFeedTopBarStyle,
    onBackClick: () -> Unit,
    onPageChanged: (Int) -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onFollowClick: () -> Unit,
    onCommentClick: () -> Unit,
    onCommentViewerClick: () -> Unit,
    onCloseComment: () -> Unit,
    onDetailClick: () -> Unit,
    onCloseDetail: () -> Unit,
    onOpenAuthorProfile: (VideoFeedItemUiModel) -> Unit,
    onOpenCurrentAuthorProfile: () -> Unit,
    onRetryDetailSheetRecommend: () -> Unit,
    onRecommendClick: (RecommendMediaWorkRespVO) -> Unit,
    onToggleRecommendLike: (RecommendMediaWorkRespVO) -> Unit,
    onComposeTextChange: (String) -> Unit,
    onComposeCancel: () -> Unit,
    onComposeSend: () -> Unit,
    onReply: (MediaWorkCommentVO) -> Unit,
    onLoadMoreComments: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onToggleCommentLike: (Long, Boolean) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onOpenCommentUserProfile: (String) -> Unit,
    onErrorRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onVideoBufferingChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once into locals so the back handler, detail sheet and compose layer below all work
    // from the same comment and detail-sheet state in this composition.
    val commentState = uiState.commentState
    val detailSheet = uiState.detailSheetState
    // It takes its visibility flags from the same state that drives the layers below, so back
    // handling and what is drawn stay in step.
    MediaWorkCommentBackHandler(
        isCommentSheetShown = uiState.isCommentSheetShown,
        isComposing = commentState.isComposing,
        isDetailSheetShown = detailSheet.visible,
        onCancelCompose = onComposeCancel,
        onDismissCommentSheet = onCloseComment,
        onDismissDetailSheet = onCloseDetail,
        onExitPage = onBackClick,
    )
    // Children of this Box are drawn in order, each above the last; the black background shows
    // wherever the layers draw nothing.
    Box(modifier = modifier.fillMaxSize().background(Color.Black)) {
        // basUiState drives BaseView. The error view receives a copy whose onRetry is swapped for
        // onErrorRetry, with all its other fields kept.
        BaseView(
            state = uiState.basUiState,
            content = {
                FeedContentLambda(
                    tabCache = uiState.currentTabCache,
                    isActive = true,
                    uiState = uiState,
                    playerPool = playerManager,
                    onPageChanged = onPageChanged,
                    onLikeClick = onLikeClick,
                    onCollectClick = onCollectClick,
                    onCommentClick = onCommentClick,
                    onShareClick = onCommentViewerClick,
                    onItemChanged = onOpenAuthorProfile,
                    onFollowClick = onFollowClick,
                    onRetry = onDetailClick,
                    onDismissComment = onCloseComment,
                    onCommentAction = onReply,
                    onLoadMore = onLoadMoreComments,
                    onReplyLike = onLoadReplies,
                    onUserClick = onLoadMoreReplies,
                    onCommentLike = onToggleCommentLike,
                    onReplyTo = onDeleteComment,
                    onComposeTextChange = onOpenCommentUserProfile,
                    onSendComment = onComposeSend,
                    onComposingChanged = onVideoBufferingChanged,
                ).FeedContent()
            },
            errorContent = { DefaultNetworkErrorView(it.copy(onRetry = onErrorRetry)) },
        )
        // Both are pinned to the top centre; the bar comes after the gradient, so it is drawn on
        // top of it.
        VideoFeedTopGradientOverlay(modifier = Modifier.align(Alignment.TopCenter))
        VideoFeedTopBar(style = topBarStyle, onBackClick = onBackClick, modifier = Modifier.align(Alignment.TopCenter))
        // With no current work the sheet is left out of the composition entirely, not merely
        // hidden; otherwise detailSheet.visible alone decides whether it shows.
        uiState.currentItem?.let { item ->
            VideoFeedDetailBottomSheet(
                visible = detailSheet.visible,
                item = item,
                recommendViewState = detailSheet.recommendViewState,
                recommendItems = detailSheet.recommendItems,
                onDismiss = onCloseDetail,
                onUserClick = onOpenCurrentAuthorProfile,
                onRecommendRetry = onRetryDetailSheetRecommend,
                onRecommendItemClick = onRecommendClick,
                onRecommendLikeClick = onToggleRecommendLike,
            )
        }
        // Drawn last so the input covers the sheet and the feed. It shows only while the comment
        // sheet is open and composing, so isComposing left true after the sheet closes stays
        // hidden.
        MediaWorkCommentComposeLayerAnimated(
            visible = uiState.isCommentSheetShown && commentState.isComposing,
            commentState = commentState,
            onUpdateComposeText = onComposeTextChange,
            onCancelCompose = onComposeCancel,
            onSendComment = onComposeSend,
        )
    }
}

/**
 * The pages of one tab. A tab that has loaded its last page loops: its pager runs over a long
 * range of pages that map back onto its works, starting at the tab's current work.
 */
@Composable
fun VoiceFeedVerticalContentDirect(
    tabCache: VideoFeedTabCache,
    isActive: Boolean,
    isSheetEnabled: Boolean,
    isDetailSheetOpen: Boolean,
    commentState: MediaWorkCommentUiState,
    playerPool: PlayerPool,
    onPageChanged: (Int) -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onCommentClick: () -> Unit,
    onShareClick: () -> Unit,
    onItemChanged: (VideoFeedItemUiModel) -> Unit,
    onFollowClick: () -> Unit,
    onRetry: () -> Unit,
    onDismissComment: () -> Unit,
    onCommentAction: (MediaWorkCommentVO) -> Unit,
    onLoadMoreComments: () -> Unit,
    onLikeComment: (Long) -> Unit,
    onCommentUserClick: (Long) -> Unit,
    onCommentLike: (Long, Boolean) -> Unit,
    onReplyTo: (Long, Long?) -> Unit,
    onComposeTextChange: (String) -> Unit,
    onSendComment: () -> Unit,
    onComposingChanged: (Boolean) -> Unit,
) {
    val count = tabCache.items.size
    // An empty tab renders nothing and creates no pager state.
    if (count == 0) return
    // wrapped chooses between a looping pager and one with exactly count pages.
    val wrapped = hasMorePages(tabCache.canLoadMore, count)
    // key discards the remembered pager state when looping switches on or off or refreshEpoch
    // changes, so the pager reopens at the new initialPage; without it a refresh would keep the
    // old position. In loop mode the page count is Int.MAX_VALUE and toWrappedIndex places the
    // start inside that range. Otherwise the start is currentIndex itself: currentIndex 2 of 5
    // works opens on page 2 of a 5-page pager.
    val pagerState = key(wrapped, tabCache.refreshEpoch) {
        rememberPagerState(
            initialPage = if (wrapped) toWrappedIndex(count, tabCache.currentIndex) else tabCache.currentIndex,
        ) { if (wrapped) Int.MAX_VALUE else count }
    }
    // Lets the long-running effect below call the latest onPageChanged without restarting when the
    // caller passes a new lambda.
    val currentOnPageChanged by rememberUpdatedState(onPageChanged)
    // The first page is the tab's current work already, so only later pages are reported.
    LaunchedEffect(pagerState, count) {
        // The effect restarts when the pager state or the work count changes, and drop(1) then
        // skips the re-emitted current page again. PageIndexCollector is given count because raw
        // pages can run far past it in loop mode.
        snapshotFlow { pagerState.currentPage }.drop(1).collect(PageIndexCollector({ currentOnPageChanged(it) }, count))
    }
    // Swiping is disabled while either sheet is open, so the page under a sheet cannot change;
    // every page receives the pager's current page along with the tab's data.
    VerticalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        userScrollEnabled = !isSheetEnabled && !isDetailSheetOpen,
    ) { page ->
        with(
            VerticalPagerItemLambda(
                pageCount = count,
                tabCache = tabCache,
                isTabActive = isActive,
                isSheetEnabled = isSheetEnabled,
                commentState = commentState,
                onLikeClick = onLikeClick,
                onCollectClick = onCollectClick,
                onCommentClick = onCommentClick,
                onShareClick = onShareClick,
                pagerCurrentPage = pagerState.currentPage,
                playerPool = playerPool,
                onFollowClick = onFollowClick,
                onRetry = onRetry,
                onItemClick = onItemChanged,
                onPlayingChanged = onComposingChanged,
                onSheetDismiss = onDismissComment,
                onSheetRefresh = onLoadMoreComments,
                onCommentDelete = onLikeComment,
                onCommentUserClick = onCommentUserClick,
                onCommentLike = onCommentLike,
                onReplyTo = onReplyTo,
                onCommentAction = onCommentAction,
                onComposeTextChange = onComposeTextChange,
            )
        ) { VerticalPageContent(page) }
    }
}
