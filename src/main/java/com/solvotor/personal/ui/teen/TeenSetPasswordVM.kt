/*
 * Runs a teen-mode password screen as a small state machine over TeenPasswordMode. In SET the
 * first entry is held in memory and the mode moves to CONFIRM; a matching second entry turns teen
 * mode on with 1, while VERIFY submits the entry to turn it off with 0. Screen state goes out
 * through state, and messages and completion signals go out through events. Whenever the input
 * should be cleared, inputResetKey is incremented; startMode resets both the mode and
 * pendingPassword.
 */
package com.solvotor.personal.ui.teen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.TeenagerDialogPrefs
import com.solvotor.common.utils.UserUtil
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

@HiltViewModel
class TeenSetPasswordVM @Inject constructor(
    private val userRepository: UserService
) : ViewModel() {
    private val mutableState = MutableStateFlow(TeenSetPasswordUiState())
    val state: StateFlow<TeenSetPasswordUiState> = mutableState.asStateFlow()

    /**
     * With no replay, an emission made while nothing collects is dropped; the single extra slot
     * lets one event wait for a slow collector.
     */
    private val mutableEvents = MutableSharedFlow<TeenEffect>(
        extraBufferCapacity = 1
    )
    val events: SharedFlow<TeenEffect> = mutableEvents.asSharedFlow()

    // Password entered in SET mode, compared against the CONFIRM input
    private var pendingPassword = ""

    private fun emitMessage(message: String){
        viewModelScope.launch { mutableEvents.emit(TeenEffect.ShowMessage(message)) }
    }

    private fun failureMessage(
        failure: ResultWrapper.Failure
    ): String {
        // The server message is used only for a BusinessError with non-blank text; any other
        // exception falls back to the fixed generic message.
        return (failure.exception as? NetworkException.BusinessError)?.serverMessage?.takeIf { it.isNotBlank() } ?: "操作失败"
    }
    fun startMode(mode: TeenPasswordMode){
        pendingPassword = ""
        mutableState.value = TeenSetPasswordUiState(mode)
    }
    /**
     * Returns false outside CONFIRM so the caller can handle the back action itself.
     */
    fun resetToSetMode(): Boolean {
        if(mutableState.value.mode != TeenPasswordMode.CONFIRM) return false
        pendingPassword = ""
        mutableState.update { state -> state.copy(mode = TeenPasswordMode.SET, inputResetKey = state.inputResetKey + 1) }
        return true
    }

    fun submitPassword(password: String) {
        when (mutableState.value.mode) {
            TeenPasswordMode.SET -> {
                pendingPassword = password
                mutableState.update { state -> state.copy(mode = TeenPasswordMode.CONFIRM, inputResetKey = state.inputResetKey + 1) }
            }
            TeenPasswordMode.CONFIRM -> {
                if (password != pendingPassword) {
                    // A mismatch stays in CONFIRM and keeps pendingPassword, clearing only the
                    // input, so just the confirmation is retried.
                    mutableState.update { state -> state.copy(inputResetKey = state.inputResetKey + 1) }
                    emitMessage("两次密码不一致，请重新输入")
                    return
                }
                toggleTeenMode(password,1)
            }
            TeenPasswordMode.VERIFY -> {
                toggleTeenMode(password,0)
            }
        }
    }
    private fun onTeenModeToggleCompleted(teenModeEnabled: Int) {
        viewModelScope.launch {
            // Only disabling (0) saves the dismissed date, before the completion event is emitted.
            if (teenModeEnabled == 0) {
                TeenagerDialogPrefs.saveDismissedDate()
            }
            mutableEvents.emit(TeenEffect.TeenModeToggleCompleted(teenModeEnabled))
        }
    }
    private fun toggleTeenMode(password: String, teenModeEnabled: Int) {
        viewModelScope.launch {
            when (val result = userRepository.checkUsernameAvailable(password)) {
                is ResultWrapper.Success -> {
                    // The stored flag is updated before the completion event, so collectors see
                    // the new value.
                    UserUtil.updateTeenModeEnabled(teenModeEnabled)
                    onTeenModeToggleCompleted(teenModeEnabled)
                }
                is ResultWrapper.Failure -> {
                    emitMessage(failureMessage(result))
                    // A failure clears the input only in VERIFY; in CONFIRM the mode and input
                    // stay as they are.
                    if (mutableState.value.mode == TeenPasswordMode.VERIFY) {
                        mutableState.update { state -> state.copy(inputResetKey = state.inputResetKey + 1) }
                    }
                }
            }
        }
    }
}
