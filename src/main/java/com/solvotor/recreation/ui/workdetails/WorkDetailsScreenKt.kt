/*
 * Renders the detail page for one work, choosing a video layout or an image layout from
 * state.mediaType, and forwards every user event to the caller's callbacks. The only state held
 * here is the more-actions sheet's visibility and the delete-confirmation flag; everything else is
 * read from WorkDetailsUiState. The on-screen back button and the system back are both built from
 * the same comment, compose and detail-sheet flags. Overlays are stacked in one Box after the main
 * content, so the top bar, compose layer, detail sheet, loading popup, action sheet and dialog are
 * drawn above it in that order.
 */
package com.solvotor.recreation.ui.workdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.comment.MediaWorkCommentComposeLayerAnimated
import com.solvotor.recreation.ui.comment.MediaWorkCommentBackHandler as WorkBackHandler
import com.solvotor.recreation.ui.comment.mediaWorkCommentBackAction as resolveBackAction
import com.solvotor.recreation.ui.videofeed.component.MediaWorkVideoDetailContent
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopBarStyle
import com.solvotor.recreation.ui.videofeed.component.VideoFeedDetailBottomSheet
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopBar
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.IOSActionSheet as iosActionSheet
import com.solvotor.ui.widget.rememberBottomSheetState as rememberVisibilityState
import app.videofeed.PlayerPool
import app.theme.ColorPalette
import app.carousel.BasUiState
import app.carousel.renderState

/**
 * A mediaType equal to this selects the image layout with a white background and an always-present
 * comment area.
 */
const val TYPE_MEDIA_WORK = 1
/**
 * A mediaType equal to this selects the video layout; any value other than these two renders no
 * content, a black background and a disabled back handler.
 */
const val TYPE_VIDEO_FEED = 2

@Composable
fun WorkDetailsScreen(
    state: WorkDetailsUiState,
    playerManager: PlayerPool,
    onBackClick: () -> Unit,
    onLikeClick: () -> Unit,
    onCollectClick: () -> Unit,
    onFollowClick: () -> Unit,
    onCommentEntryClick: () -> Unit,
    onCommentCountClick: () -> Unit,
    onDismissCommentSheet: () -> Unit,
    onOpenDetailSheet: () -> Unit,
    onDismissDetailSheet: () -> Unit,
    onDetailSheetUserClick: () -> Unit,
    onDetailSheetRecommendRetry: () -> Unit,
    onDetailSheetRecommendItemClick: (RecommendMediaWorkRespVO) -> Unit,
    onDetailSheetRecommendLikeClick: (RecommendMediaWorkRespVO) -> Unit,
    onUpdateComposeText: (String) -> Unit,
    onCancelCompose: () -> Unit,
    onSendComment: () -> Unit,
    onReplyComment: (MediaWorkCommentVO) -> Unit,
    onLoadMoreComments: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onCommentLikeToggle: (Long, Boolean) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onTextAction: (String) -> Unit = {},
    onRetry: () -> Unit,
    onVideoBufferingChanged: (Boolean) -> Unit,
    onReportClick: () -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    onMediaIndexChanged: (Int) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Wrapped so the Error copy below always retries through the newest callback, even when the
    // caller passes a new lambda on recomposition.
    val currentOnRetry by rememberUpdatedState(onRetry)
    // The video content gets a lambda that stays the same across recompositions but always calls
    // the newest buffering callback through this holder.
    val currentOnVideoBufferingChanged by rememberUpdatedState(onVideoBufferingChanged)
    // Visibility holder for the more-actions sheet; openActionSheet shows it and iosActionSheet
    // reads it.
    val currentState = rememberVisibilityState()
    // Saveable so an open delete confirmation survives configuration changes such as rotation.
    var isDeleteDialogShown by rememberSaveable { mutableStateOf(false) }

    // Rebuilt only when the report callback or ownership changes. The owner gets a delete item
    // that only opens the confirmation dialog, and other users get a report item. The cancel item
    // does nothing itself.
    val actionItems = remember(onReportClick, state.isOwnWork) {
        listOf(
            if (state.isOwnWork) {
                ActionItem("删除", { isDeleteDialogShown = true }, ColorPalette.sheetActionText)
            } else {
                ActionItem("举报", onReportClick, ColorPalette.sheetActionText)
            },
            ActionItem("取消", {}, ColorPalette.sheetCancelText),
        )
    }
    // Keyed on the sheet state so the top bar and the image screen receive the same lambda
    // instance across recompositions.
    val openActionSheet = remember(currentState) {
        { -> currentState.show() }
    }

    val isVideo = state.mediaType == TYPE_VIDEO_FEED
    val isImage = state.mediaType == TYPE_MEDIA_WORK
    val isComposing = state.commentState.isComposing
    // Image works always count as having the comment area, so composing can show there at any
    // time. For a video with the sheet closed and isComposing true, this is false and the compose
    // layer stays hidden.
    val showCommentSheet = (isVideo && state.isCommentSheetShown) || isImage
    // A visible detail sheet in state is ignored for image works here, so back handling never
    // tries to close it for them.
    val showDetailSheet = isVideo && state.detailSheetState.visible
    val showTopBar = isVideo

    // Gets exactly the same flags and callbacks as WorkBackHandler below, so the top-bar and
    // image-screen back buttons and the system back are decided from identical inputs.
    val backAction = resolveBackAction(
        isVideo && state.isCommentSheetShown,
        isComposing,
        showDetailSheet,
        onCancelCompose,
        onDismissCommentSheet,
        onDismissDetailSheet,
        onBackClick,
    )
    // The last argument enables the handler only for the two known media types.
    WorkBackHandler(
        isVideo && state.isCommentSheetShown,
        isComposing,
        showDetailSheet,
        onCancelCompose,
        onDismissCommentSheet,
        onDismissDetailSheet,
        onBackClick,
        isVideo || isImage,
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(if (isImage) Color.White else Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // An error state retries through the latest onRetry
        val viewState = state.basUiState.let {
            // Only the Error case is copied, replacing its retry with the latest callback; other
            // states pass through unchanged.
            if (it is BasUiState.Error) it.copy(onRetry = currentOnRetry) else it
        }
        viewState.renderState(
            {
                if (isVideo) {
                    // A video work whose videoItem is still null renders nothing in the content
                    // slot.
                    state.videoItem?.let { item ->
                        MediaWorkVideoDetailContent(
                            item = item,
                            isCommentSheetOpen = state.isCommentSheetShown,
                            commentState = state.commentState,
                            playerManager = playerManager,
                            onFollowClick = onFollowClick,
                            onContentClick = onOpenDetailSheet,
                            onUserClick = onDetailSheetUserClick,
                            onLikeClick = onLikeClick,
                            onCollectClick = onCollectClick,
                            onCommentEntryClick = onCommentEntryClick,
                            onCommentCountClick = onCommentCountClick,
                            onDismissCommentSheet = onDismissCommentSheet,
                            onReplyComment = onReplyComment,
                            onLoadMoreComments = onLoadMoreComments,
                            onLoadReplies = onLoadReplies,
                            onLoadMoreReplies = onLoadMoreReplies,
                            onCommentLikeToggle = onCommentLikeToggle,
                            onDeleteComment = onDeleteComment,
                            onTextSelected = onTextAction,
                            onVideoBufferingChanged = { currentOnVideoBufferingChanged(it) },
                        )
                    }
                } else if (isImage) {
                    // Likewise, the image layout renders nothing until work is non-null. It takes
                    // backAction rather than onBackClick, so its back button first closes
                    // composing or sheets.
                    state.work?.let { item ->
                        WorkDetailsImageScreen(
                            detail = item,
                            commentState = state.commentState,
                            onBackClick = backAction,
                            onFollowClick = onFollowClick,
                            onMoreClick = openActionSheet,
                            onLikeClick = onLikeClick,
                            onCollectClick = onCollectClick,
                            onCommentEntryClick = onCommentEntryClick,
                            onMediaClick = onMediaIndexChanged,
                            onReplyComment = onReplyComment,
                            onLoadMoreComments = onLoadMoreComments,
                            onLoadReplies = onLoadReplies,
                            onLoadMoreReplies = onLoadMoreReplies,
                            onCommentLikeToggle = onCommentLikeToggle,
                            onDeleteComment = onDeleteComment,
                            onUserClick = onTextAction,
                            onShareClick = onDetailSheetUserClick,
                        )
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
        )

        // Only video works get the overlay top bar, whose more button opens the action sheet. The
        // image screen receives openActionSheet through onMoreClick instead.
        if (showTopBar) {
            VideoFeedTopBar(
                VideoFeedTopBarStyle.WorkDetail(openActionSheet),
                backAction,
                Modifier.align(Alignment.TopCenter),
            )
        }

        // Placed after the content so the compose input covers it whenever the comment area is
        // present and composing is active.
        MediaWorkCommentComposeLayerAnimated(
            visible = showCommentSheet && isComposing,
            commentState = state.commentState,
            onUpdateComposeText = onUpdateComposeText,
            onCancelCompose = onCancelCompose,
            onSendComment = onSendComment,
            modifier = Modifier.fillMaxSize(),
        )

        // Composed whenever a videoItem exists. Its visibility comes straight from
        // detailSheetState.visible, not from showDetailSheet.
        state.videoItem?.let { item ->
            VideoFeedDetailBottomSheet(
                visible = state.detailSheetState.visible,
                item = item,
                recommendViewState = state.detailSheetState.recommendViewState,
                recommendItems = state.detailSheetState.recommendItems,
                onDismiss = onDismissDetailSheet,
                onUserClick = onDetailSheetUserClick,
                onRecommendRetry = onDetailSheetRecommendRetry,
                onRecommendItemClick = onDetailSheetRecommendItemClick,
                onRecommendLikeClick = onDetailSheetRecommendLikeClick,
                modifier = Modifier.fillMaxSize(),
            )
        }

        // One popup covers three separate busy flags; it shows while any of them is true.
        DotLoadingPopup(visible = state.isVideoBuffering || state.isLoading || state.isDeleting,)

        // Shown and hidden through currentState; the actions are the owner-dependent list built
        // above.
        iosActionSheet(
            state = currentState,
            actions = actionItems,
            actionFontSize = 14.sp,
            cancelFontSize = 14.sp,
            dividerColor = ColorPalette.sheetCancelColor,
            dividerHeight = 1.dp,
            dividerPadding = 12.dp,
        )

        // Dismissing, cancelling and confirming all clear the flag. Only confirm then calls
        // onConfirmDelete, after the dialog is already closed.
        CenterDialog(
            visible = isDeleteDialogShown,
            onDismiss = { isDeleteDialogShown = false },
            message = "确认删除该作品吗？",
            showCancel = true,
            showConfirm = true,
            cancelText = "取消",
            confirmText = "确认",
            onCancel = { isDeleteDialogShown = false },
            onConfirm = {
                isDeleteDialogShown = false
                onConfirmDelete()
            },
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        )
    }
}
