/*
 * Hosts the work details page. It collects `WorkDetailsViewModel.uiState`, renders
 * `WorkDetailsScreen`, and turns most UI callbacks into `WorkDetailAction` values for the view
 * model. Profile, report and media-preview navigation go directly through the injected navigators.
 * Like and delete events from `FlowBus` are forwarded to the view model, and a `WorkDeleted` event
 * from the view model closes the activity. One remembered `PlayerPool` prepares the current video
 * URL and is released when the page leaves composition.
 */
package com.solvotor.recreation.ui.workdetails

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope

import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.videofeed.PlayerPool

import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent

import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.dto.MediaPreviewItemDto
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.recreation.ui.videofeed.openWorkDetails
import com.solvotor.ui.ext.SetStatusBarColor as SystemBarsEffect

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class WorkDetailsActivity : Hilt_WorkDetailsActivity() {
    /**
     * Guard flag so the like subscription is registered at most once even if `onSetupView` runs
     * again; a second registration would deliver each event to the view model twice.
     */
    private var likeSyncObserved = false
    /**
     * Same one-time guard for the delete subscription.
     */
    private var deleteSyncObserved = false
    @Inject lateinit var createEntry: MediaNavigator
    @Inject lateinit var personalEntry: ProfileNavigator
    /**
     * `viewModels()` scopes the view model to this activity, so its state outlives recompositions
     * and configuration changes.
     */
    private val viewModel: WorkDetailsViewModel by viewModels()

    override fun isStatusBarLight(): Boolean = true

    override fun shouldShowStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = Color.WHITE

    /**
     * Both observers check their own flag first, so calling this repeatedly adds no extra
     * subscribers.
     */
    override fun onSetupView() {
        observeMediaWorkLikeSyncEvent()
        observeMediaWorkDeleteSyncEvent()
    }

    private fun observeMediaWorkLikeSyncEvent() {
        if (likeSyncObserved) return
        likeSyncObserved = true
        FlowBus.on<MediaWorkLikeEvent>(this) { event ->
            viewModel.onWorkLikeEvent(event)
        }
    }

    private fun observeMediaWorkDeleteSyncEvent() {
        if (deleteSyncObserved) return
        deleteSyncObserved = true
        // Delete events go to `onWorkEvent`, while like events go to `onWorkLikeEvent`.
        FlowBus.on<MediaWorkDeleteEvent>(this) { event ->
            viewModel.onWorkEvent(event)
        }
    }

    @Composable
    override fun PageContent() {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // Only a `mediaType` of exactly 1 sets the hide flag; any other value leaves it false.
        val shouldHideStatusBar = state.mediaType == 1
        val currentVideoItem = state.videoItem
        SystemBarsEffect(0, shouldHideStatusBar)
        // `remember` keeps one pool across recompositions; the same instance feeds the screen and
        // both disposal effects below.
        val sharedPool = remember { PlayerPool(this) }

        // Keyed on `Unit`, so a single collector runs for the lifetime of this composition; a
        // `WorkDeleted` event finishes the activity.
        LaunchedEffect(Unit) {
            viewModel.workDetailEvent.collect { event ->
                when (event) {
                    WorkDetailsState.WorkDeleted -> finish()
                }
            }
        }

        // The key `sharedPool` never changes after `remember`, so this `onDispose` runs only when
        // `PageContent` leaves composition, releasing every player.
        DisposableEffect(sharedPool) {
            onDispose {
                sharedPool.releaseAll()
            }
        }
        // Prepare the current video; drop retained players once it changes or leaves
        DisposableEffect(currentVideoItem?.videoUrl) {
            // The URL is captured in this closure, so `onDispose` tests the same URL that was
            // prepared. If the URL goes from A to B, the dispose for A calls
            // `retainOnly(emptySet())` before B is prepared. A null or blank URL prepares nothing
            // and disposes nothing.
            val videoUrl = state.videoItem?.videoUrl
            if (!videoUrl.isNullOrBlank()) {
                sharedPool.prepareVideo(videoUrl)
            }
            onDispose {
                if (!videoUrl.isNullOrBlank()) {
                    sharedPool.retainOnly(emptySet())
                }
            }
        }

        WorkDetailsScreen(
            state = state,
            playerManager = sharedPool,
            onBackClick = { finish() },
            onCollectClick = { viewModel.onEvent(WorkDetailAction.OnCollectClick) },
            onFollowClick = { viewModel.onEvent(WorkDetailAction.OnFollowClick) },
            onLikeClick = { viewModel.onEvent(WorkDetailAction.OnLikeClick) },
            onCommentEntryClick = { viewModel.onEvent(WorkDetailAction.OnCommentEntryClick) },
            onCommentCountClick = { viewModel.onEvent(WorkDetailAction.OpenCommentSheet) },
            onDismissCommentSheet = { viewModel.onEvent(WorkDetailAction.CloseCommentSheet) },
            onOpenDetailSheet = { viewModel.onEvent(WorkDetailAction.OpenDetailSheet) },
            onDismissDetailSheet = { viewModel.onEvent(WorkDetailAction.CloseDetailSheet) },
            onDetailSheetUserClick = {
                val targetUserId = (state.videoItem?.userId ?: state.work?.userId)?.toString() ?: ""
                if (targetUserId.isNotBlank()) {
                    // The target ID prefers `videoItem` over `work`; when both are null it is
                    // empty and nothing opens. `lifecycleScope` cancels the lookup if the activity
                    // is destroyed.
                    lifecycleScope.launch {
                        val currentUserId = UserUtil.getUserId().toString()
                        // The third argument is true only when the target differs from the
                        // signed-in user, e.g. target "42" vs current "42" gives false.
                        personalEntry.openPersonalCenter(this@WorkDetailsActivity, targetUserId, targetUserId != currentUserId, null)
                    }
                }
            },
            onDetailSheetRecommendRetry = { viewModel.onEvent(WorkDetailAction.RetryDetailSheetRecommend) },
            onDetailSheetRecommendItemClick = { recommendItem: RecommendMediaWorkRespVO ->
                recommendItem.openWorkDetails(this)
            },
            onDetailSheetRecommendLikeClick = { recommendItem: RecommendMediaWorkRespVO ->
                viewModel.onEvent(WorkDetailAction.ToggleDetailSheetRecommendLike(recommendItem))
            },
            onUpdateComposeText = { tag -> viewModel.onEvent(WorkDetailAction.UpdateComposeText(tag)) },
            onCancelCompose = { viewModel.onEvent(WorkDetailAction.CancelCompose) },
            onSendComment = { viewModel.onEvent(WorkDetailAction.SendComment) },
            onReplyComment = { comment: MediaWorkCommentVO ->
                viewModel.onEvent(WorkDetailAction.StartReply(comment))
            },
            onLoadMoreComments = { viewModel.onEvent(WorkDetailAction.LoadMoreComments) },
            onLoadReplies = { commentId ->
                viewModel.onEvent(WorkDetailAction.LoadReplies(commentId))
            },
            onLoadMoreReplies = { commentId ->
                viewModel.onEvent(WorkDetailAction.LoadMoreReplies(commentId))
            },
            onCommentLikeToggle = { commentId, isLiked ->
                viewModel.onEvent(
                    WorkDetailAction.ToggleCommentLike(
                        commentId = commentId,
                        liked = isLiked
                    )
                )
            },
            onDeleteComment = { commentId, replyId ->
                viewModel.onEvent(
                    WorkDetailAction.DeleteComment(
                        commentId = commentId,
                        parentId = replyId
                    )
                )
            },
            onTextAction = { userId ->
                if (userId.isNotBlank()) {
                    // Same profile-opening flow as the detail sheet, but the user ID comes from
                    // the tapped text.
                    lifecycleScope.launch {
                        val currentUserId = UserUtil.getUserId().toString()
                        personalEntry.openPersonalCenter(this@WorkDetailsActivity, userId, userId != currentUserId, null)
                    }
                }
            },
            onRetry = { viewModel.onEvent(WorkDetailAction.Retry) },
            onVideoBufferingChanged = viewModel::updateLoading,
            onReportClick = {
                val targetUserId = (state.work?.userId ?: state.videoItem?.userId)?.toString()
                if (!targetUserId.isNullOrBlank()) {
                    personalEntry.openReport(this, targetUserId, 1)
                } else {
                    // Without a user ID, no report page opens and only a toast is shown.
                    ToastUtils.show("缺少用户参数", 3)
                }
            },
            onConfirmDelete = { viewModel.onEvent(WorkDetailAction.ConfirmDeleteWork) },
            onMediaIndexChanged = { index -> openMediaPreview(index) }
        )
    }

    /**
     * Builds the preview list from the work's trimmed, non-blank media URLs. The index is checked
     * against that filtered list, not the raw one. Example: `[" a ", "", "b"]` becomes `["a",
     * "b"]`, so index 1 opens "b" and index 2 returns without doing anything.
     */
    fun openMediaPreview(index: Int) {
        val mediaItems = viewModel.uiState.value.work
            ?.mediaUrls
            .orEmpty()
            .mapNotNull { it.trim().takeIf { trimmed -> trimmed.isNotBlank() } }

        if (mediaItems.isEmpty() || index !in mediaItems.indices) return

        // Each preview ID is the item's position as a string, and every item is marked as a
        // non-video.
        val previewItems = mediaItems.mapIndexed { itemIndex, value ->
            MediaPreviewItemDto(
                id = itemIndex.toString(),
                path = value,
                isVideo = false
            )
        }
        startActivity(
            createEntry.createMediaPreviewIntent(
                this,
                previewItems,
                index,
                true,
                false
            )
        )
    }

    companion object {
        const val EXTRA_WORK_ID = "extra_work_id"
        const val EXTRA_OPEN_COMMENT = "extra_open_comment"
        const val EXTRA_PIN_COMMENT_ID = "extra_pin_comment_id"

        /**
         * All three extras are always written, defaults included, so the intent always carries
         * `openComment` false and `pinCommentId` 0 unless the caller passes other values.
         */
        fun createIntent(
            context: Context,
            workId: Long,
            openComment: Boolean = false,
            pinCommentId: Long = 0L
        ): Intent {
            return Intent(context, WorkDetailsActivity::class.java)
                .putExtra(EXTRA_WORK_ID, workId)
                .putExtra(EXTRA_OPEN_COMMENT, openComment)
                .putExtra(EXTRA_PIN_COMMENT_ID, pinCommentId)
        }
    }
}
