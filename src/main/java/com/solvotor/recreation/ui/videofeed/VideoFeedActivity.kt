/*
 * Hosts a Compose video feed whose state and actions live in VideoFeedViewModel. onSetupView
 * starts two FlowBus collectors that pass work-delete and work-like events to the view model.
 * PageContent collects uiState, keeps one PlayerPool per composition and releases every player
 * when that composition leaves. Whenever the voice type or the page changes, the pool is trimmed
 * to the view model's prefetch URLs and those URLs are prepared. UI callbacks become ReferenceItem
 * intents (imported as VideoFeedIntent) sent to onEvent, and one-off navigation effects from
 * effectFlow open the post or certification screens.
 */
package com.solvotor.recreation.ui.videofeed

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

import app.navigation.CertifiedTypeNavigator
import app.navigation.ProfileNavigator
import app.videofeed.PlayerPool

import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent

import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.utils.UserUtil
import com.solvotor.recreation.ui.post.WorkPostActivity
import com.solvotor.recreation.ui.videofeed.component.VideoFeedTopBarStyle
import com.solvotor.ui.ext.SetNavigationBarColor as NavigationBarStyle
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.solvotor.recreation.ui.videofeed.ReferenceItem as VideoFeedIntent

@AndroidEntryPoint
class VideoFeedActivity : Hilt_VideoFeedActivity() {
    companion object {
        /**
         * Builds an explicit intent with no extras, so the feed needs no launch arguments.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, VideoFeedActivity::class.java)
        }
    }

    /**
     * Scoped to the activity through viewModels(), so it outlives configuration changes, while the
     * PlayerPool created in PageContent lives only as long as its composition.
     */
    private val videoFeedViewModel: VideoFeedViewModel by viewModels()

    @Inject
    lateinit var certifiedEntry: CertifiedTypeNavigator

    @Inject
    lateinit var personalEntry: ProfileNavigator

    /** 是否已启动点赞事件同步监听 */
    private var likeSyncStarted = false
    /**
     * Guards the delete collector the way likeSyncStarted guards the like collector, so a repeated
     * onSetupView call does not add a second collector on lifecycleScope.
     */
    private var deleteSyncStarted = false

    override fun isStatusBarLight(): Boolean = true

    override fun shouldShowStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = Color.WHITE

    /**
     * Both collectors are started here, each behind its own flag, so calling this more than once
     * only starts them once.
     */
    override fun onSetupView() {
        observeMediaWorkLikeSyncEvent()
        observeMediaWorkDeleteSyncEvent()
    }

    private fun observeMediaWorkDeleteSyncEvent() {
        if (deleteSyncStarted) return
        deleteSyncStarted = true
        // Runs on lifecycleScope rather than a started-state scope, so it keeps collecting while
        // the activity is in the background and a deletion made on another screen still reaches
        // the feed list.
        lifecycleScope.launch {
            FlowBus.getEvents().collect { event ->
                if (event is MediaWorkDeleteEvent) {
                    // Only the work id is passed on; the view model drops the matching entry from
                    // its list.
                    videoFeedViewModel.removeRecommendItem(event.workId)
                }
            }
        }
    }

    /**
     * 订阅作品点赞事件，并交给 ViewModel 处理。
     */
    private fun observeMediaWorkLikeSyncEvent() {
        if (likeSyncStarted) return
        likeSyncStarted = true
        // Forwards the whole event so the view model can apply the reported like state to its
        // matching item.
        lifecycleScope.launch {
            FlowBus.getEvents().collect { event ->
                if (event is MediaWorkLikeEvent) {
                    videoFeedViewModel.onDetailEvent(event)
                }
            }
        }
    }

    /**
     * 打开评论用户的个人主页，userId 为空时忽略。
     */
    private fun openUserProfile(userId: String) {
        // isBlank also rejects ids made only of whitespace, so no coroutine is launched for them.
        if (userId.isBlank()) return
        lifecycleScope.launch {
            // The current id is converted to Int and back to a string so both sides of the
            // comparison use the same decimal form; for the text "007" this yields "7".
            val currentUserId = UserUtil.getUserId().toInt().toString()
            // The third argument is true only when the profile belongs to someone other than the
            // signed-in user.
            personalEntry.openPersonalCenter(
                this@VideoFeedActivity,
                userId,
                userId != currentUserId,
                null,
            )
        }
    }

    @Composable
    override fun PageContent() {
        StatusBarStyle(0, false)
        NavigationBarStyle(-1, true)
        val state by videoFeedViewModel.uiState.collectAsStateWithLifecycle()
        // remember keeps the same pool across recompositions; the DisposableEffect keyed on it
        // below releases all players once the composition leaves.
        val playerManager = remember { PlayerPool(this@VideoFeedActivity) }
        val currentItem = state.currentItem

        // 页面销毁时释放全部播放器。
        DisposableEffect(playerManager) {
            onDispose { playerManager.releaseAll() }
        }
        VideoFeedPlayerCleanup(
            uiState = state,
            playerManager = playerManager,
        )

        val selectedVoiceType = state.selectedVoiceType

        // 切换声音类型后重新整理预加载的视频。
        LaunchedEffect(selectedVoiceType) {
            // Order matters: retainOnly first drops players whose URL is outside the set, then
            // each prefetch URL is prepared. For example, with a set of {A, B, C} and a pool
            // holding A and D, D is released and prepareVideo is called for A, B and C.
            val prefetchUrlSet = videoFeedViewModel.collectPrefetchUrls()

            playerManager.retainOnly(prefetchUrlSet)
            videoFeedViewModel.getPrefetchUrlList().forEach { url ->
                playerManager.prepareVideo(url)
            }
        }

        // 处理导航事件。
        LaunchedEffect(videoFeedViewModel) {
            // Keyed on the view model, so the collector starts once per composition; collectLatest
            // cancels handling of an earlier effect if a newer one arrives first.
            videoFeedViewModel.effectFlow.collectLatest { effect ->
                when (effect) {
                    is VideoFeedNavEvent.NavigateToWorkPost -> {
                        // 跳转作品发布页。
                        startActivity(WorkPostActivity.createIntent(this@VideoFeedActivity))
                    }

                    is VideoFeedNavEvent.NavigateToCertification -> {
                        // 跳转认证页。
                        certifiedEntry.openCertifiedType(
                            this@VideoFeedActivity,
                            effect.knownAuditStatus
                        )
                    }
                }
            }
        }

        // Rebuilt on every recomposition so the top bar always shows the current
        // selectedVoiceType.
        val topBarStyle = VideoFeedTopBarStyle.VoiceFeed(
            selectedVoiceType = selectedVoiceType,
            onVoiceTypeSelected = { voiceType ->
                videoFeedViewModel.onEvent(VideoFeedIntent.OnVoiceTypeSelected(voiceType))
            },
            onAddClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OnAddClick) },
        )

        VideoFeedScreen(
            uiState = state,
            playerManager = playerManager,
            topBarStyle = topBarStyle,
            onBackClick = { finish() },
            onPageChanged = { index ->
                videoFeedViewModel.onEvent(VideoFeedIntent.OnPageChanged(index))
                val prefetchUrlSet = videoFeedViewModel.collectPrefetchUrls()

                playerManager.retainOnly(prefetchUrlSet)
                videoFeedViewModel.getPrefetchUrlList().forEach { url ->
                    playerManager.prepareVideo(url)
                }
            },
            onLikeClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OnLikeClick) },
            onCollectClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OnCollectClick) },
            onFollowClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OnFollowClick) },
            onCommentClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OpenCommentSheet) },
            onCommentViewerClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OpenCommentSheet) },
            onCloseComment = { videoFeedViewModel.onEvent(VideoFeedIntent.CloseCommentSheet) },
            onDetailClick = { videoFeedViewModel.onEvent(VideoFeedIntent.OpenDetailSheet) },
            onCloseDetail = { videoFeedViewModel.onEvent(VideoFeedIntent.CloseDetailSheet) },
            onOpenAuthorProfile = { item -> item.openItemAuthorPage(this@VideoFeedActivity, personalEntry) },
            onOpenCurrentAuthorProfile = {
                currentItem?.openItemAuthorPage(this@VideoFeedActivity, personalEntry)
            },
            onRetryDetailSheetRecommend = {
                videoFeedViewModel.onEvent(VideoFeedIntent.RetryDetailSheetRecommend)
            },
            onRecommendClick = { it.openWorkDetails(this@VideoFeedActivity) },
            onToggleRecommendLike = {
                videoFeedViewModel.onEvent(VideoFeedIntent.ToggleDetailSheetRecommendLike(it))
            },
            onComposeTextChange = { comment -> videoFeedViewModel.onEvent(VideoFeedIntent.UpdateComposeText(comment)) },
            onComposeCancel = { videoFeedViewModel.onEvent(VideoFeedIntent.CancelCompose) },
            onComposeSend = { videoFeedViewModel.onEvent(VideoFeedIntent.SendComment) },
            onReply = { comment -> videoFeedViewModel.onEvent(VideoFeedIntent.StartReply(comment)) },
            onLoadMoreComments = { videoFeedViewModel.onEvent(VideoFeedIntent.LoadMoreComments) },
            onLoadReplies = { commentId -> videoFeedViewModel.onEvent(VideoFeedIntent.LoadReplies(commentId)) },
            onLoadMoreReplies = { commentId -> videoFeedViewModel.onEvent(VideoFeedIntent.LoadMoreReplies(commentId)) },
            onToggleCommentLike = { commentId, liked ->
                videoFeedViewModel.onEvent(
                    VideoFeedIntent.ToggleCommentLike(
                        commentId,
                        liked
                    )
                )
            },
            onDeleteComment = { commentId, parentCommentId ->
                videoFeedViewModel.onEvent(
                    VideoFeedIntent.DeleteComment(
                        commentId,
                        parentCommentId
                    )
                )
            },
            onOpenCommentUserProfile = { userId -> openUserProfile(userId) },
            onErrorRetry = { videoFeedViewModel.onEvent(VideoFeedIntent.Refresh) },
            onLoadMore = { videoFeedViewModel.onEvent(VideoFeedIntent.LoadMore) },
            onVideoBufferingChanged = videoFeedViewModel::setFeedActive,
        )
    }
}
