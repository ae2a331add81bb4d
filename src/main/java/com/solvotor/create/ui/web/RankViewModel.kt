/*
 * Runs the voting flow of a ranking web page. Commands from the page arrive through onEvent and
 * either change RankUiState directly or start coroutines that call the user and room services. A
 * vote click refreshes the vote-card balance first. It then opens the get-more-cards dialog, marks
 * the room blocked, or stores it as pending; a later DoVote submits the vote. One-shot navigation
 * goes through a buffered channel read as a flow, while dialog flags and callback names stay in
 * the state, so callbacks registered earlier are carried into VoteSuccess.
 */
package com.solvotor.create.ui.web

import androidx.lifecycle.viewModelScope
import api.RoomStoryApi
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.DailyTaskPanelRespVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RankViewModel @Inject constructor(
    private val coCreationRepository: RoomStoryApi,
    private val userRepository: UserService
) : BaseViewModel<RankUiState, WebCommand>() {

    override fun createInitialState(): RankUiState = RankUiState()

    /**
     * The when is exhaustive over WebCommand, so a new command must be handled here before the
     * code compiles.
     */
    override fun onEvent(event: WebCommand) {
        when (event) {
            is WebCommand.OnVoteClick -> checkRoomThenVote(event)
            WebCommand.FetchBalance -> fetchBalance()
            is WebCommand.DoVote -> {
                // Only pendingVoteRoomId is cleared, so pendingVoteCallbackName is still in state
                // when submitVote reads it after the request returns.
                updateState { it.clearVoteInput() }
                submitVote(event.roomId, event.voteCardNum)
            }
            WebCommand.DismissVoteDialog -> updateState { it.clearPendingVoteRoom() }
            // Copies the pending room and story into the last-vote fields before pendingVoteRoomId
            // is cleared, so the dialog still knows which room was being voted on.
            WebCommand.ShowGetMoreCards -> updateState { it.markSubmitting() }
            WebCommand.DismissGetMoreCards -> updateState { it.resetState() }
            WebCommand.DismissBlockedDialog -> updateState { it.clearBlockedRoom() }
            is WebCommand.RegisterVoteRefreshCallback -> updateState { applyHighlightEvent(event, it) }
            is WebCommand.RegisterUpdateRefreshCallback -> updateState { applyCountEvent(event, it) }
        }
    }

    /**
     * A buffered channel lets send return without waiting for a collector while there is buffer
     * room; with receiveAsFlow each event goes to only one collector.
     */
    private val eventChannel = Channel<WebNavigationEvent>(Channel.BUFFERED)

    val navigationEvents = eventChannel.receiveAsFlow()

    fun fetchBalance() {
        viewModelScope.launch {
            when (val result = userRepository.fetchDailyTaskPanel()) {
                is ResultWrapper.Success -> {
                    updateState { state -> applyTaskPanel(result, state) }
                }
                is ResultWrapper.Failure ->
                    AppLogger.debug("RankViewModel.fetchBalance:",result.exception.message ?: "")
                else -> Unit
            }
        }
    }

    fun checkRoomThenVote(event: WebCommand.OnVoteClick) {
        // "42" becomes 42 and takes the room-check path; a value such as "abc" gives null and goes
        // to the vote detail page instead.
        val rid = event.roomId.toLongOrNull()
        if (rid == null) {
            // Room id is not numeric: hand the vote over to the detail page
            viewModelScope.launch {
                eventChannel.send(WebNavigationEvent.GoToVoteDetail(event.roomId, event.storyId))
            }
            return
        }
        viewModelScope.launch {
            // Awaited rather than launched, so the balance check below sees the refreshed value;
            // if the fetch fails, the previous balance is used.
            fetchBalanceSuspend()
            // A balance of 0 or less opens the get-more-cards dialog and skips the room lookup
            // entirely.
            if (uiState.value.voteCardBalance <= 0) {
                updateState { it.copy(lastVoteRoomId = event.roomId, lastVoteStoryId = event.storyId, showGetMoreCardsDialog = true) }
                return@launch
            }
            when (val result = coCreationRepository.getRoomDetail(rid)) {
                is ResultWrapper.Success ->
                    if (result.data?.hasReadEnough == true) {
                        updateState { it.copy(pendingVoteRoomId = event.roomId, pendingVoteStoryId = event.storyId, pendingVoteCallbackName = event.callbackName) }
                    } else {
                        updateState { it.copy(blockedVoteRoomId = event.roomId, blockedVoteStoryId = event.storyId) }
                    }
                is ResultWrapper.Failure -> {
                    AppLogger.debug( "RankViewModel.checkRoom:",result.exception.message ?: "")
                    // A failed lookup is treated like an unread room, so the user sees the blocked
                    // dialog rather than nothing.
                    updateState { it.copy(blockedVoteRoomId = event.roomId, blockedVoteStoryId = event.storyId) }
                }
                else -> Unit
            }
        }
    }

    /**
     * Same handling as fetchBalance, but the caller suspends until the state is updated.
     */
    suspend fun fetchBalanceSuspend() {
        when (val result = userRepository.fetchDailyTaskPanel()) {
            is ResultWrapper.Success -> updateState { state -> applyTaskPanel(result, state) }
            is ResultWrapper.Failure ->
                AppLogger.debug( "RankViewModel.fetchBalance:",result.exception.message ?: "")
            else -> Unit
        }
    }

    private fun submitVote(roomId: String, voteCardNum: Int) {
        // A non-numeric room id ends the call without a request, a toast or any event.
        val rid = roomId.toLongOrNull() ?: return
        viewModelScope.launch {
            val result = coCreationRepository.setRoomStatus(rid, voteCardNum)
            if (result is ResultWrapper.Success) {
                // Read the callback names before the state is updated
                val pendingCallbackName = uiState.value.pendingVoteCallbackName
                val voteRefreshCallbackName = uiState.value.voteRefreshCallbackName
                val updateRefreshCallbackName = uiState.value.updateRefreshCallbackName
                // The balance is lowered locally without refetching. For example, a balance of 3
                // and a vote of 5 gives 0, not -2.
                updateState { it.copy(voteCardBalance = (it.voteCardBalance - voteCardNum).coerceAtLeast(0), pendingVoteRoomId = "") }
                eventChannel.send(WebNavigationEvent.VoteSuccess(pendingCallbackName, voteRefreshCallbackName, updateRefreshCallbackName))
            }
            if (result is ResultWrapper.Failure) {
                AppLogger.debug( "RankViewModel.submitVote:",result.exception.message ?: "")
                // The fallback text is shown only when the exception has no message.
                ToastUtils.show( result.exception.message ?: "投票失败")
            }
        }
    }

    companion object {
        fun RankUiState.clearPendingVoteRoom(): RankUiState = copy(pendingVoteRoomId = "")
        fun RankUiState.markSubmitting(): RankUiState = copy(pendingVoteRoomId = "", lastVoteRoomId = pendingVoteRoomId, lastVoteStoryId = pendingVoteStoryId, showGetMoreCardsDialog = true)
        fun RankUiState.resetState(): RankUiState = copy(showGetMoreCardsDialog = false)
        fun RankUiState.clearBlockedRoom(): RankUiState = copy(blockedVoteRoomId = "")
        fun applyHighlightEvent(event: WebCommand.RegisterVoteRefreshCallback, state: RankUiState): RankUiState = state.copy(voteRefreshCallbackName = event.callbackName)
        fun applyCountEvent(event: WebCommand.RegisterUpdateRefreshCallback, state: RankUiState): RankUiState = state.copy(updateRefreshCallbackName = event.callbackName)
        /**
         * A success with null data resets the balance to 0, empties the task list and clears
         * unreadRoomId.
         */
        fun applyTaskPanel(panel: ResultWrapper.Success<DailyTaskPanelRespVO>, state: RankUiState): RankUiState {
            val data = panel.data
            return state.copy(
                voteCardBalance = data?.voteCardBalance ?: 0,
                dailyTaskItems = data?.taskList ?: emptyList(),
                unreadRoomId = data?.unreadRoomId
            )
        }
        fun RankUiState.clearVoteInput(): RankUiState = copy(pendingVoteRoomId = "")
    }
}
