/*
 * Runs the account-deletion screen. onEvent sends each LogOffEvent to a handler, and each handler
 * either rewrites LogOffUiState through updateState or emits a one-shot LogOffEffect from
 * viewModelScope. The confirm dialog opens only once agreed is true. Within onEvent, only
 * OnConfirmDialogClick reaches submitLogOff, which calls deleteAccount on the injected
 * UserService. That call ends in either clearing local user data and NavigateToLogin, or
 * ShowErrorMessage.
 */
package com.solvotor.personal.ui.setting.off

import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 注销账号页面 ViewModel
 *
 * - 成功：清除本地用户认证信息和用户信息，跳转登录页
 * - 失败：显示错误提示
 */
@HiltViewModel
class LogOffVM @Inject constructor(
    private val userRepository: UserService
) : BaseViewModel<LogOffUiState, LogOffEvent>() {

    /**
     * Initial state has agreed false, the dialog hidden and isLoading false.
     */
    override fun createInitialState(): LogOffUiState = LogOffUiState()

    // 私有方法：统一管理协议和弹窗状态变化。
    private fun showConfirmDialog(state: LogOffUiState) = state.copy(showConfirmDialog = true)
    private fun hideConfirmDialog(state: LogOffUiState) = state.copy(showConfirmDialog = false)
    private fun withAgreementCleared(state: LogOffUiState) = state.copy(agreed = false)
    private fun withAgreed(agreed: Boolean, state: LogOffUiState) = state.copy(agreed = agreed)

    private fun clearAgreement() = updateState { withAgreementCleared(it) }

    private fun setAgreed(agreed: Boolean) = updateState { withAgreed(agreed, it) }

    /** 处理主按钮点击 */
    fun handleLogOffClick() {
        // Without agreement the state is left untouched and only a message effect is sent, so the
        // dialog cannot open.
        if (!uiState.value.agreed) {
            viewModelScope.launch {
                sendEffect(LogOffEffect.ShowAgreementRequiredMessage)
            }
            return
        }
        updateState { showConfirmDialog(it) }
    }

    // 统一处理二次诉求弹窗关闭。
    fun dismissConfirmDialog() {
        updateState { hideConfirmDialog(it) }
    }

    // 统一跳转账号协议。
    fun navigateToAgreement() {
        viewModelScope.launch {
            sendEffect(LogOffEffect.NavigateToAgreement)
        }
    }

    // 统一提交注销请求，成功后清理登录状态。
    fun submitLogOff() {
        // Returns while a request is already running, so a repeated tap does not call
        // deleteAccount again.
        if (uiState.value.isLoading) return

        viewModelScope.launch {
            // The dialog is closed and loading is set in one update, so the screen never shows the
            // dialog and the loading state at the same time.
            updateState { it.copy(showConfirmDialog = false, isLoading = true) }

            val result = userRepository.deleteAccount()

            when (result) {
                is ResultWrapper.Success -> {
                    // 清除本地保存的用户认证信息和用户信息
                    UserUtil.clearUserAuthInfo()
                    // Both clears run before NavigateToLogin is emitted, so the login screen
                    // starts without the old session.
                    UserUtil.clearUserInfo()

                    updateState { it.copy(isLoading = false) }
                    sendEffect(LogOffEffect.NavigateToLogin)
                }
                is ResultWrapper.Failure -> {
                    updateState { it.copy(isLoading = false) }
                    // A Failure whose exception has a null message falls back to the fixed text.
                    sendEffect(
                        LogOffEffect.ShowErrorMessage(
                            message = result.exception.message ?: "注销失败，请稍后重试"
                        )
                    )
                }
            }
        }
    }

    // 把页面事件分发到对应处理逻辑。
    override fun onEvent(event: LogOffEvent) {
        // This when must cover every LogOffEvent subclass, so a new event needs a branch here.
        when (event) {
            is LogOffEvent.LoadData -> {
                // 页面进入时重置协议勾选状态
                clearAgreement()
            }

            is LogOffEvent.OnAgreedChanged -> {
                setAgreed(event.agreed)
            }

            is LogOffEvent.OnConfirmLogOffClick -> {
                handleLogOffClick()
            }

            is LogOffEvent.OnDismissConfirmDialog -> {
                dismissConfirmDialog()
            }

            is LogOffEvent.OnConfirmDialogClick -> {
                submitLogOff()
            }

            is LogOffEvent.OnAgreementClick -> {
                // 点击协议名称，跳转至账号协议页
                navigateToAgreement()
            }
        }
    }
}
