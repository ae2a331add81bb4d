/*
 * Shows one dynamic's detail screen in Compose, loading it by the id in the launch intent and
 * routing each screen callback to finish, a view-model event or another activity. Content collects
 * the view model's uiState with lifecycle awareness, sends the load once and listens on eventFlow2
 * so that DynamicDeleted closes the screen. Helper methods read the current state snapshot at
 * click time to pick like targets and preview items. finish asks the view model for a result
 * intent and returns it with RESULT_OK when present, while the Launcher companion builds the start
 * intent carrying the id.
 */
package com.solvotor.create.ui.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.ProfileNavigator
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.inspiration.isVideo
import com.solvotor.create.ui.preivew.MediaPreviewActivity
import com.solvotor.create.ui.preivew.MediaPreviewItem
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarEffect
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DynamicDetailActivity : Hilt_DynamicDetailActivity() {
    @Inject
    lateinit var personalEntry: ProfileNavigator

    private val viewModel: DynamicDetailViewModel by viewModels()

    override fun isStatusBarLight(): Boolean = false

    /**
     * The result must be set before super.finish so the caller receives it; when buildResultIntent
     * returns null no result is set and the caller sees the default cancelled result.
     */
    override fun finish() {
        viewModel.buildResultIntent()?.let { result ->
            setResult(Activity.RESULT_OK, result)
        }
        super.finish()
    }

    @Composable
    override fun Content() {
        StatusBarEffect(0, false)
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        // With a Unit key this block runs once while Content stays in composition; collect
        // suspends until the flow ends or the effect is cancelled, so the Load event has to be
        // sent before it.
        LaunchedEffect(Unit) {
            // A missing extra reads as 0, and any id of 0 or below sends no Load event; an id of
            // 42 sends Load(42).
            intent.getLongExtra(EXTRA_DYNAMIC_ID, 0L)
                .takeIf { it > 0 }
                ?.let { viewModel.onEvent(DynamicDetailEvent.Load(it)) }

            viewModel.eventFlow2.collect { event ->
                when (event) {
                    // Closing through finish also hands back any result intent the view model
                    // builds.
                    DynamicState.DynamicDeleted -> finish()
                }
            }
        }
        val state = uiState.value
        // Handlers receive the State holder rather than the value, so they read the newest
        // snapshot when tapped instead of the one captured at composition.
        DynamicDetailScreen(
            state = state,
            onBack = this::finish,
            onLikeClick = { toggleLike(uiState) },
            onReportClick = { onAuthorClick() },
            onRetryClick = { onRetryClick() },
            onMediaClick = { index -> openMediaPreview(uiState, index) },
            onAvatarClick = { userId -> openUserProfile(userId) },
            onSubmitComment = { content, commentId, parentId, replyUserId ->
                sendComment(content, commentId, parentId, replyUserId)
            },
            onReloadClick = {
                onReloadRequested()
            },
            onLoadReOperationClick = { cid ->
                onLoadReplies(cid)
            },
            onShowMoreReplies = { cid ->
                onReplyClick(cid)
            },
            onCommentLikeClick = { id, liked ->
                onLikeStateChanged(id, liked)
            },
            onReply = { replyId, parentId ->
                onReplyTo(replyId, parentId)
            },
        )
    }

    private fun readState(stateFlow: State<DynamicDetailState>): DynamicDetailState {
        return stateFlow.value
    }

    private fun toggleLike(stateFlow: State<DynamicDetailState>) {
        // With no dynamic loaded nothing is sent; a null liked counts as false, so the first tap
        // sends ToggleLike(true).
        val target = readState(stateFlow).dynamic ?: return
        viewModel.onEvent(DynamicDetailEvent.ToggleLike(!(target.liked ?: false)))
    }

    private fun onAuthorClick() {
        val dynamicId = viewModel.dynamicId
        // The id comes from the view model, not the UI state; an id of 0 or below opens no report
        // screen.
        if (dynamicId <= 0L) return
        personalEntry.openReport(this, dynamicId.toString(), 6)
    }

    private fun onRetryClick() {
        viewModel.onEvent(DynamicDetailEvent.DeleteDynamic)
    }

    private fun openMediaPreview(stateFlow: State<DynamicDetailState>, mediaIndex: Int) {
        val dynamic = readState(stateFlow).dynamic ?: return
        if (dynamic.isVideo) {
            // A video dynamic keeps its single URL in mediaUrls
            val url = dynamic.mediaUrls?.trim().orEmpty()
            // A blank or missing URL opens nothing.
            if (url.isBlank()) return

            val item = MediaPreviewItem(
                id = dynamic.id?.toString().orEmpty().ifBlank { url },
                path = url,
                isVideo = true,
            )
            startActivity(
                MediaPreviewActivity.createIntent(
                    context = this,
                    items = listOf(item),
                    showDelete = false,
                    enableSaveOnLongPress = true,
                ),
            )
            return
        }

        // Image URLs are comma-separated and blanks are dropped after trimming: "a.jpg, ,b.jpg"
        // gives [a.jpg, b.jpg], so mediaIndex counts positions in this filtered list.
        val mediaUrls = dynamic.mediaUrls
            ?.split(",")
            ?.mapNotNull { it.trim().takeIf(String::isNotBlank) }
            .orEmpty()
        // With no images or an index outside the list, no preview opens.
        if (mediaUrls.isEmpty() || mediaIndex !in mediaUrls.indices) return

        val items = mediaUrls.mapIndexed { index, url ->
            MediaPreviewItem(
                id = "${dynamic.id ?: index}_$url",
                path = url,
                isVideo = false,
            )
        }
        startActivity(
            MediaPreviewActivity.createIntent(
                context = this,
                items = items,
                initialIndex = mediaIndex,
                showDelete = false,
                enableSaveOnLongPress = true,
            ),
        )
    }

    private fun openUserProfile(userId: Long) {
        // The launch is tied to lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            val currentUserId = UserUtil.getUserId().toString()
            // Ids are compared as strings; a match passes isOtherUser as false.
            val isOtherUser = userId.toString() != currentUserId
            personalEntry.openPersonalCenter(
                this@DynamicDetailActivity,
                userId.toString(),
                isOtherUser,
                null,
            )
        }
    }

    private fun sendComment(
        content: String,
        commentId: Long?,
        parentId: Long?,
        replyUserId: Long?,
    ) {
        viewModel.onEvent(
            DynamicDetailEvent.SendComment(
                content,
                replyCommentId = commentId,
                parentId = parentId,
                replyUserId = replyUserId,
            ),
        )
    }

    private fun onReloadRequested() {
        viewModel.onEvent(DynamicDetailEvent.LoadMoreComments)
    }
    private fun onLoadReplies(parentId: Long) {
        viewModel.onEvent(DynamicDetailEvent.LoadReplies(parentId))
    }
    private fun onReplyClick(parentId: Long) {
        viewModel.onEvent(DynamicDetailEvent.LoadMoreReplies(parentId))
    }
    private fun onLikeStateChanged(commentId: Long, like: Boolean) {
        viewModel.onEvent(DynamicDetailEvent.ToggleCommentLike(commentId, like))
    }
    /**
     * This reply callback sends DeleteComment for replyId along with its parentId.
     */
    private fun onReplyTo(replyId: Long, parentId: Long?) {
        viewModel.onEvent(DynamicDetailEvent.DeleteComment(replyId, parentId = parentId))
    }

    companion object Launcher {
        /**
         * Read back in Content with 0 as the default.
         */
        const val EXTRA_DYNAMIC_ID = "extra_dynamic_id"
        const val RESULT_DYNAMIC_ID = "result_dynamic_id"
        const val RESULT_LIKED = "result_liked"
        const val RESULT_LIKE_COUNT = "result_like_count"

        fun start(context: Context, dynamicId: Long) {
            context.startActivity(createIntent(context, dynamicId = dynamicId))
        }

        /**
         * Callers that want the like result back start this intent for a result; start uses plain
         * startActivity and receives none.
         */
        fun createIntent(context: Context, dynamicId: Long): Intent =
            Intent(context, DynamicDetailActivity::class.java).apply {
                putExtra(EXTRA_DYNAMIC_ID, dynamicId)
            }
    }
}
