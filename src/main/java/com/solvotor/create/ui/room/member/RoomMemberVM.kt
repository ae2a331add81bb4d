/*
 * Manages a room's member lists, the current user's right to manage them and the room's member cap
 * for a member-management screen. updateRoomSettings must be called first: it stores the room id
 * that every backend step needs, clamps the cap, sets the permission and starts loading members.
 * All screen data lives in one StateFlow that each step replaces by copy, while one-off outcomes
 * such as a removal or a saved cap go out on a SharedFlow. Removal takes two steps: selectMember
 * opens a confirm dialog holding the pending id, then removeMember sends the request and the
 * dialog is closed afterwards.
 */
package com.solvotor.create.ui.room.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.dto.RoomMemberRemoveDto
import com.solvotor.common.model.vo.RoomMemberInfo
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 成员管理ViewModel
 */
@HiltViewModel
class RoomMemberVM @Inject constructor(
    private val coCreationRepository: RoomStoryApi
) : ViewModel() {
    /**
     * Null until updateRoomSettings runs; each loader and backend action returns early while it is
     * null.
     */
    private var roomId: Long? = null

    private val _uiState = MutableStateFlow(RoomMemberUiState())
    val stateFlow: StateFlow<RoomMemberUiState> = _uiState.asStateFlow()

    /**
     * No replay or buffer is set, so an event emitted while nothing collects is dropped, and emit
     * suspends until active collectors take it.
     */
    private val _events = MutableSharedFlow<RoomMemberEvent>()
    val eventFlow: SharedFlow<RoomMemberEvent> = _events.asSharedFlow()

    /**
     * 初始化房间设置和权限
     */
    fun updateRoomSettings(roomId: Int, maxMembers: Int?,userStatus: Long?=null) {
        this.roomId = roomId.toLong()

        // A null maxMembers keeps the old cap, and the result is clamped to 2..6, so 10 is stored
        // as 6 and 1 as 2.
        _uiState.update { oldState ->
            oldState.copy(maxMembers = (maxMembers ?: oldState.maxMembers).coerceIn(2, 6))
        }

        // 优先使用调用方传入的userStatus，否则再向后端查询
        updateUserStatus(userStatus)
        // Member loading and the status request run as separate coroutines and may finish in
        // either order; they update different fields, so neither overwrites the other.
        loadRoomSetting()
        // With a null status, canManageMembers stays false until the room detail comes back.
        if (userStatus == null) {
            loadUserStatus()
        }
    }

    /**
     * 查询当前用户在房间内的角色，用于判断是否有管理权限
     */
    private fun loadUserStatus() {
        val currentRoomId = roomId ?: return
        viewModelScope.launch {
            val roomDetailWrapper = coCreationRepository.getRoomDetail(currentRoomId)
            // A failed request leaves the permission unchanged, while a success with no data
            // clears it through a null status.
            if (roomDetailWrapper is ResultWrapper.Success) {
                val status = roomDetailWrapper.data?.userStatus
                updateUserStatus(status)
            }
        }
    }
    /**
     * 选择待移除的成员，展示移除确认弹窗
     */
    fun selectMember(memberId: String) {
        // Without manage rights the call does nothing, so no confirm dialog opens.
        if (!_uiState.value.canManageMembers) return
        _uiState.update { old ->
            old.copy(
                showRemoveConfirmDialog = true,
                pendingRemoveMemberId = memberId
            )
        }
    }
    /**
     * 移除成员，成员ID无法解析时使用待移除成员的ID
     */
    fun removeMember(memberId: String) {
        val currentRoomId = roomId ?: return
        // A memberId that is not a number falls back to the pending id from selectMember; if
        // neither parses, no request is sent.
        val userId = memberId.toLongOrNull() ?:
            _uiState.value.pendingRemoveMemberId?.toLongOrNull() ?: return
        removeRoomMember(currentRoomId, userId)
    }
    /**
     * 关闭移除确认弹窗并清除待移除成员
     */
    fun clearKeyword() {
        // Also runs after every removal result, so the dialog never stays open once the backend
        // has answered.
        _uiState.update { old ->
            old.copy(
                showRemoveConfirmDialog = false,
                pendingRemoveMemberId = null,
                pendingRemoveMemberName = ""
            )
        }
    }
    /**
     * A missing user id becomes an empty string, a blank nickname shows "未知用户", a missing
     * contribution rate gives 0, and only memberRole 0 marks the host.
     */
    private fun RoomMemberInfo.toMemberItem(): RoomMemberItemUi {
        val accountId = userId?.toString().orEmpty()
        val displayName = nickname.orEmpty().ifBlank { "未知用户" }
        return RoomMemberItemUi(
            id = accountId,
            name = displayName,
            avatarUrl = avatar.orEmpty(),
            percent = contributionRate?.toInt() ?: 0,
            joinTimeRaw = joinTime.orEmpty(),
            isHost = memberRole == 0L
        )
    }
    /**
     * 调整最大成员数，不低于当前成员数（至少2）且不超过6
     */
    fun adjustMaxMembers(value: Int) {
        if (!_uiState.value.canManageMembers) return
        // With 4 current members a request of 3 becomes 4 and 9 becomes 6; with 1 member the floor
        // is still 2.
        val minAllowed = maxOf(_uiState.value.currentMembers.size, 2)
        val nextValue = value.coerceIn(minAllowed, 6)
        // The shown cap only changes after the backend accepts the new value.
        saveMaxMembers(nextValue)
    }

    /**
     * 读取房间成员，用于展示当前成员与离开成员
     */
    private fun loadRoomSetting() {
        val currentRoomId = roomId ?: return
        viewModelScope.launch {
            val memberWrapper = coCreationRepository.getRoomMemberSetting(currentRoomId)
            if (memberWrapper is ResultWrapper.Success) {
                val setting = memberWrapper.data
                // Both lists are replaced whole; a null setting yields two empty lists.
                val currentMembers = (setting?.currentMembers.orEmpty()).map { it.toMemberItem() }
                val leftMembers = (setting?.leftMembers.orEmpty()).map { it.toMemberItem() }
                _uiState.update { oldState ->
                    oldState.copy(
                        currentMembers = currentMembers,
                        leftMembers = leftMembers
                    )
                }
            }
            // On failure the lists keep their previous contents.
            if (memberWrapper is ResultWrapper.Failure) {
                // 失败时不做处理
            }
        }
    }

    /**
     * 根据userStatus更新管理权限
     */
    private fun updateUserStatus(userStatus: Long?) {
        // Only status 0 or 1 grants management; null or any other value removes it.
        val canManage = userStatus == 0L || userStatus == 1L
        _uiState.update { old ->
            old.copy(
                canManageMembers = canManage
            )
        }
    }
    private fun removeRoomMember(roomId: Long, userId: Long) {
        viewModelScope.launch {
            val removeWrapper = coCreationRepository.removeRoomMember(
                RoomMemberRemoveDto(roomId, userId)
            )
            if (removeWrapper is ResultWrapper.Success) {
                ToastUtils.Toast.show("移除成功",3)
                // The dialog closes first, the list reload starts in its own coroutine, and the
                // event carries the room id narrowed to Int.
                clearKeyword()
                loadRoomSetting()
                _events.emit(RoomMemberEvent.MemberRemoved(roomId.toInt()))
            }
            if (removeWrapper is ResultWrapper.Failure) {
                // The failure text appends the exception message, and the dialog closes, so the
                // user must select the member again to retry.
                ToastUtils.Toast.show("移除失败："+removeWrapper.exception.message,3)
                clearKeyword()
            }
        }
    }

    /**
     * 保存房间最大成员数
     */
    private fun saveMaxMembers(maxMembers: Int) {
        val currentRoomId = roomId ?: return
        viewModelScope.launch {
            // The room detail is re-read and sent back through createRoom with only maxMember
            // replaced, so the other copied fields keep the server's current values.
            when (val detailResult = coCreationRepository.getRoomDetail(currentRoomId)) {
                is ResultWrapper.Success -> {
                    val detail : RoomDetailDto? = detailResult.data
                    if (detail != null) {
                        val updateRequest = RoomDetailDto(
                            id = detail.id ?: currentRoomId,
                            maxMember = maxMembers.toLong(),
                            memberCount = detail.memberCount,
                            remark = detail.remark,
                            status = detail.status,
                            storyId = detail.storyId,
                            storyTags = detail.storyTags,
                            title = detail.title,
                            userId = detail.userId
                        )
                        val updateWrapper = coCreationRepository.createRoom(updateRequest)
                        if (updateWrapper is ResultWrapper.Success) {
                            // State, reload and event follow only a successful save; the reload
                            // also refreshes the member lists.
                            _uiState.update { it.copy(maxMembers = maxMembers) }
                            loadRoomSetting()
                            _events.emit(RoomMemberEvent.MaxMembersUpdated(currentRoomId.toInt()))
                        }
                        if (updateWrapper is ResultWrapper.Failure) {
                            val exception = updateWrapper.exception
                            ToastUtils.Toast.show("修改成员数失败：${exception.message}",3)
                        }
                    }
                    else {
                        ToastUtils.Toast.show("获取房间信息失败",3)
                    }
                }

                is ResultWrapper.Failure -> {
                    val exception = detailResult.exception
                    ToastUtils.Toast.show("获取房间信息失败：${exception.message}",3)
                }
                else -> Unit
            }
        }
    }
}
