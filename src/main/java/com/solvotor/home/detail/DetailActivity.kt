/*
 * Shows a detail page for a role or a story, reads optional ids from its launch intent and asks
 * DetailViewModel to load them, then renders DetailScreen from the view model's state. Screen
 * callbacks are routed into private handlers that roll a conversation back (either clearing
 * messages first or reopening the chat in revisit mode), report or block the creator, and open the
 * creator's personal center. The role id and story id stored by readIntentArgs are shared by both
 * rollback handlers, and the role id wins when both are present. The status bar color is reapplied
 * on create, on resume and after each composition.
 */
package com.solvotor.home.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import api.UserService
import app.navigation.ProfileNavigator
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.viewmodel.DetailDisplay
import com.solvotor.home.viewmodel.DetailViewModel
import com.solvotor.home.viewmodel.LoadState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity() {

    @Inject
    lateinit var personalEntry: ProfileNavigator

    @Inject
    lateinit var userRepository: UserService

    private val viewModel: DetailViewModel by viewModels()

    /**
     * Stays null when the matching extra was absent from the intent; set only by readIntentArgs.
     */
    private var roleId: Long? = null
    private var storyId: Long? = null
    /**
     * Blocks a second clear request while one is still running; reset in the finally block whether
     * the clear succeeds, fails or throws.
     */
    private var rollbackInProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentArgs()
        // Apply again once the decor view has been laid out
        window.decorView.post { setStatusBarColor(0, false) }
    }

    override fun onResume() {
        super.onResume()
        setStatusBarColor(0, false)
    }

    fun hasTopBar(): Boolean = false

    fun readIntentArgs() {
        val ex = intent.extras
        // The containsKey check matters because Bundle.getLong returns 0 for a missing key, so
        // without it an absent id would look like id 0 instead of null.
        val r = ex?.takeIf { it.containsKey(ROLE_ID_EXTRA) }?.getLong(ROLE_ID_EXTRA)
        val s = ex?.takeIf { it.containsKey(STORY_ID_EXTRA) }?.getLong(STORY_ID_EXTRA)
        roleId = r
        storyId = s
        // Both ids are passed even when both are null.
        viewModel.onEvent(LoadState.LoadDetail(r, s))
    }

    @Composable
    override fun PageContent() {
        SideEffect {
            setStatusBarColor(0, false)
        }
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        DetailScreen(
            uiState = state,
            onBack = { finish() },
            onRetry = { viewModel.reload() },
            onRoleSelected = { d -> openPersonalCenter(d) },
            onClearConfirm = { onRollbackFromStartClick() },
            onRollbackToMessage = { onRollbackToMessageClick() },
            onRollbackCancel = { onRollbackCancelClick() },
            onReport = { onMoreReportClick() },
            onBlock = { onMoreBlockCreatorClick() },
            onMoreCancel = { onMoreCancelClick() }
        )
    }

    /**
     * Clears the conversation messages, then reopens the chat from the start.
     */
    private fun onRollbackFromStartClick() {
        if (rollbackInProgress) return
        val r = roleId
        val s = storyId
        // At least one id is needed to target a conversation, so the handler stops with a toast
        // before setting the flag.
        if (r == null && s == null) {
            ToastUtils.show("缺少会话参数", 3)
            return
        }
        rollbackInProgress = true
        lifecycleScope.launch {
            try {
                val res = viewModel.clearAllMsgForRollback(r, s)
                // On failure the user stays on this page and sees the returned message, and the
                // finally block still clears the in-progress flag.
                if (!res.success) {
                    ToastUtils.show(res.message, 3)
                    return@launch
                }
                com.solvotor.home.ui.chat.ChatActivity.finishExisting()
                val background = viewModel.uiState.value.detail?.backgroundImage
                // Chat type 1 takes the role id and type 2 the story id; with roleId 5 and storyId
                // 9 the chat opens as type 1 with target "5".
                if (r != null) {
                    com.solvotor.home.ui.chat.ChatActivity.startWithExtras(
                        this@DetailActivity,
                        1,
                        r.toString(),
                        background
                    )
                } else if (s != null) {
                    com.solvotor.home.ui.chat.ChatActivity.startWithExtras(
                        this@DetailActivity,
                        2,
                        s.toString(),
                        background
                    )
                }
                // Reached only after a successful clear and a chat start.
                finish()
            } finally {
                rollbackInProgress = false
            }
        }
    }

    /**
     * Reopens the chat without clearing it and asks it to show the rollback request.
     */
    private fun onRollbackToMessageClick() {
        val r = roleId
        val s = storyId
        // Uses the same role-over-story precedence as the clear path but skips clearing and the
        // in-progress guard, passing enterRevisitMode true instead.
        if (r != null) {
            com.solvotor.home.ui.chat.ChatActivity.finishExisting()
            val background = viewModel.uiState.value.detail?.backgroundImage
            com.solvotor.home.ui.chat.ChatActivity.startWithExtras(
                activity = this,
                type = 1,
                targetId = r.toString(),
                cover = background,
                enterRevisitMode = true
            )
            finish()
        } else if (s != null) {
            com.solvotor.home.ui.chat.ChatActivity.finishExisting()
            val background = viewModel.uiState.value.detail?.backgroundImage
            com.solvotor.home.ui.chat.ChatActivity.startWithExtras(
                activity = this,
                type = 2,
                targetId = s.toString(),
                cover = background,
                enterRevisitMode = true
            )
            finish()
        } else {
            ToastUtils.show("缺少会话参数", 3)
        }
    }

    private fun onRollbackCancelClick() {
        // No-op
    }

    private fun onMoreReportClick() {
        // A blank user id is treated the same as a missing one.
        val uid = viewModel.uiState.value.detail?.userId?.takeIf { it.isNotBlank() }
        if (uid != null) {
            personalEntry.openReport(this, uid, 1)
        } else {
            com.solvotor.common.utils.ToastUtils.show("缺少用户参数", 3)
        }
    }

    private fun onMoreBlockCreatorClick() {
        val currentDetail = viewModel.uiState.value.detail
        // The id must parse as an Int for the UserService call, so a non-numeric id ends here with
        // the same toast as a missing detail.
        val uid = currentDetail?.userId?.toIntOrNull()
        if (currentDetail == null || uid == null) {
            com.solvotor.common.utils.ToastUtils.show("缺少用户参数", 3)
            return
        }
        // Captured before the call so the toast describes the action just taken; the view model's
        // flag is flipped only after a Success result.
        val wasBlack = currentDetail.blackFlag
        lifecycleScope.launch {
            when (val result = userRepository.cancelUserFollow(uid)) {
                is ResultWrapper.Success -> {
                    com.solvotor.common.utils.ToastUtils.show(
                        message = if (wasBlack) "取消拉黑成功" else "拉黑成功",
                        duration = 3
                    )
                    viewModel.toggleBlackFlag()
                }
                is ResultWrapper.Failure -> {
                    // Prefers the exception's own message and falls back to text chosen by the
                    // state before the call.
                    val msg = result.exception.message ?: if (wasBlack) "取消拉黑失败" else "拉黑失败"
                    com.solvotor.common.utils.ToastUtils.show(msg, 3)
                }
            }
        }
    }

    private fun onMoreCancelClick() { /* No-op */ }

    /**
     * Opens the creator's personal center, flagging whether it belongs to another user.
     */
    private fun openPersonalCenter(detailData: DetailDisplay) {
        // With a blank or missing creator id nothing happens.
        val creatorId = detailData.userId?.takeIf { it.isNotBlank() }
        if (creatorId != null) {
            lifecycleScope.launch {
                val myId = com.solvotor.common.utils.UserUtil.getUserId().toString()
                // The ids are compared as strings, so the current user's id is converted with
                // toString before the check.
                val isOther = creatorId != myId
                personalEntry.openPersonalCenter(this@DetailActivity, creatorId, isOther, null)
            }
        }
    }

    companion object {
        const val ROLE_ID_EXTRA = "extra_role_id"
        const val STORY_ID_EXTRA = "extra_story_id"

        /**
         * Only non-null ids are written as extras, which is what lets readIntentArgs tell an
         * absent id from a real one.
         */
        fun start(activity: Activity, roleId: Long? = null, storyId: Long? = null) {
            val i = Intent(activity, DetailActivity::class.java)
            roleId?.let { i.putExtra(ROLE_ID_EXTRA, it) }
            storyId?.let { i.putExtra(STORY_ID_EXTRA, it) }
            activity.startActivity(i)
        }
    }
}
