/*
 * Keeps the vote dialog state in one StateFlow and runs its two network calls in viewModelScope.
 * fetchVoteCardBalance fills the balance and the daily task list from the user service's daily
 * task panel. submitVote checks its input, marks the state as submitting and calls the room story
 * API. On a true result it deducts the spent cards locally and sets voteSuccess, which
 * VoteDialogActivity watches to close itself.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import api.RoomStoryApi
import api.UserService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 投票弹窗 ViewModel。
 */
@HiltViewModel
class VoteDialogViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService,
    /** 应用级 Context */
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(VoteDialogUiState())
    /**
     * Only this class writes the state; observers get a read-only view.
     */
    val uiState: StateFlow<VoteDialogUiState> = _uiState.asStateFlow()

    /**
     * 拉取每日任务面板，回填投票卡余额与任务列表到 UI 态。
     */
    fun fetchVoteCardBalance() {
        viewModelScope.launch {
            val result = userRepository.fetchDailyTaskPanel()
            when (result) {
                is ResultWrapper.Success -> {
                    // A Success with null data resets the balance to 0 and the task list to empty.
                    val balance = result.data?.voteCardBalance ?: 0
                    val taskList = result.data?.taskList ?: emptyList()
                    _uiState.update { it.copy(voteCardBalance = balance, dailyTaskItems = taskList) }
                }
                is ResultWrapper.Failure -> {
                    // On failure the previous state is kept and only a debug log is written.
                    AppLogger.debug("VoteDialogVM fetchVoteCardBalance:", result.exception.message.toString())
                }
                else -> Unit
            }
        }
    }

    fun submitVote(roomId: String, voteCardNum: Int) {
        val roomIdLong = roomId.toLongOrNull()
        // Rejects, for example, roomId "12a" or voteCardNum 0 before any network call.
        if (roomIdLong == null || voteCardNum <= 0) {
            ToastUtils.showError("投票参数异常")
            return
        }
        // isSubmitting is set synchronously before the launch, so a second tap while the request
        // is in flight returns here instead of voting twice.
        if (_uiState.value.isSubmitting) return

        _uiState.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            val result = coCreationRepository.setRoomStatus(roomIdLong, voteCardNum)
            when (result) {
                is ResultWrapper.Success -> {
                    // Only an explicit true counts as success; false or null data goes to the
                    // error branch.
                    if (result.data == true) {
                        // The local balance drops by the cards spent and is clamped at zero (3
                        // cards minus 5 gives 0), so no refetch is needed after voting.
                        ToastUtils.showSuccess("投票成功")
                        // 本地扣减投票卡余额
                        _uiState.update { it.copy(
                            isSubmitting = false,
                            voteSuccess = true,
                            voteCardBalance = (it.voteCardBalance - voteCardNum).coerceAtLeast(0),
                        ) }
                    } else {
                        _uiState.update { it.copy(isSubmitting = false) }
                        ToastUtils.showError("投票失败")
                    }
                }
                is ResultWrapper.Failure -> {
                    _uiState.update { it.copy(isSubmitting = false) }
                    // Falls back to the generic failure text when the exception has no message.
                    ToastUtils.showError(result.exception.message ?: "投票失败")
                }
                else -> Unit
            }
        }
    }
}
