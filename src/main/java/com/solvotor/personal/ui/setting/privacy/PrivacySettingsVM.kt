/*
 * Maps screen actions to state updates or one-off effects. LoadData resets the state to an
 * unchanged copy. OnBlacklistClick emits a navigation effect that the activity handles.
 */
package com.solvotor.personal.ui.setting.privacy

import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * PrivacySettingsVM - 隐私设置界面 ViewModel
 *
 * 负责管理隐私设置界面的状态和业务逻辑
 * 遵循 MVI 架构，使用 Action 和 Effect 模式
 * 处理导航逻辑并通过副作用通知界面
 *
 */
class PrivacySettingsVM : BaseViewModel<PrivacySettingsUiState, PrivacySettingsAction>() {

    /**
     * 创建初始状态
     */
    override fun createInitialState(): PrivacySettingsUiState = PrivacySettingsUiState()

    /**
     * 以当前状态的副本更新状态
     */
    private fun clearState() {
        updateState {
            // With no arguments, copy() keeps every field, so the values stay the same.
            copy()
        }
    }

    /**
     * 导航到黑名单页面
     * 发送副作用通知界面
     */
    fun navigateToBlacklist() {
        // The send runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            sendEffect(PrivacySettingsEffect.NavigateToBlacklist)
        }
    }

    /**
     * 处理界面事件
     * 实现 MVI 架构，统一处理所有用户交互事件
     */
    override fun onEvent(event: PrivacySettingsAction) {
        when (event) {
            is PrivacySettingsAction.LoadData -> clearState()
            is PrivacySettingsAction.OnBlacklistClick -> navigateToBlacklist()
        }
    }
}
