/*
 * Shows and manages a room's member list. Launch extras carry the room id, an optional member cap
 * and an optional user status, and these are handed to the view model once. The Compose screen
 * renders the view model's state and sends user actions back to it. When the view model reports a
 * cap change or a removed member, the activity stores an OK result that tells the caller to
 * refresh that room. Tapping a member opens that user's personal center.
 */
package com.solvotor.create.ui.room.member

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.ProfileNavigator
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarEffect
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

@AndroidEntryPoint
class RoomMemberActivity : Hilt_RoomMemberActivity() {

    @Inject
    lateinit var personalEntry: ProfileNavigator

    /**
     * The first three keys are read from the launch intent. The last two are written into the
     * result intent.
     */
    companion object {
        const val extraRoomId = "extra_room_id"
        const val extraMaxMembers = "extra_max_members"
        const val extraUserStatus = "extra_user_status"
        const val extraRefreshRoomDetail = "extra_refresh_room_detail"
        const val extraResultRoomId = "extra_result_room_id"
    }

    private val viewModel: RoomMemberVM by viewModels()

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        val intent = intent ?: return
        val roomId = intent.getIntExtra(extraRoomId, -1)
        // Without a room id the view model is never configured, so the screen renders whatever
        // state the view model starts with.
        if (roomId == -1) return
        // Sentinel defaults become null. A caller that passes exactly -1 or Long.MIN_VALUE gets
        // the same result as one that omits the extra.
        val maxMembers = intent.getIntExtra(extraMaxMembers, -1).takeIf { it != -1 }
        val userStatus = intent.getLongExtra(extraUserStatus, Long.MIN_VALUE).takeIf { it != Long.MIN_VALUE }
        viewModel.updateRoomSettings(roomId, maxMembers, userStatus)
    }

    @Composable
    override fun PageContent() {
        StatusBarEffect(Color.BLACK, false)

        val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

        // 监听事件
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once and is cancelled when PageContent leaves
            // composition.
            viewModel.eventFlow.collectLatest { event ->
                when (event) {
                    is RoomMemberEvent.MaxMembersUpdated -> {
                        // setResult only records the result and the screen stays open. Both
                        // branches write the same extras, and each later event replaces the
                        // earlier result.
                        setResult(RESULT_OK, Intent().apply {
                            putExtra(extraRefreshRoomDetail, true)
                            putExtra(extraResultRoomId, event.roomId)
                        })
                    }
                    is RoomMemberEvent.MemberRemoved -> {
                        setResult(RESULT_OK, Intent().apply {
                            putExtra(extraRefreshRoomDetail, true)
                            putExtra(extraResultRoomId, event.roomId)
                        })
                    }
                }
            }
        }

        RoomMemberScreen(
            state = uiState,
            onBackClick = { finish() },
            onMemberAction = viewModel::selectMember,
            onCountChange = viewModel::adjustMaxMembers,
            onRemoveDismiss = viewModel::clearKeyword,
            onRemoveConfirm = viewModel::removeMember,
            onLeftMemberAction = this::openPersonalCenter,
        )
    }

    private fun openPersonalCenter(userId: String) {
        // Blank ids are ignored, so no navigation happens.
        if (userId.isBlank()) return
        lifecycleScope.launch {
            val currentUserId = UserUtil.getUserId()
            // The current user's id is compared as a string. isOther is false only when the tapped
            // id matches it.
            val isOther = userId != currentUserId.toString()
            personalEntry.openPersonalCenter(this@RoomMemberActivity, userId, isOther, null)
        }
    }

}
