/*
 * Turns blacklist intents into screen state. LoadData fetches the list from UserService and maps
 * each UseInfoVO to a BlacklistItem. OnRemoveClick calls cancelUserFollow for one user and reloads
 * the list on success. Results reach the screen through updateState as loading, empty, error or
 * content, and one-off messages go out through sendEffect as ShowToast. Network calls run in
 * viewModelScope.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist

import androidx.lifecycle.viewModelScope
import api.UserService
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.UseInfoVO
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel for Blacklist screen using MVI pattern.
 */
@HiltViewModel
class BlacklistVM @Inject constructor(
    private val userRepository: UserService
) : BaseViewModel<BlacklistUiState, BlacklistIntent>() {

    override fun createInitialState(): BlacklistUiState = BlacklistUiState()
    
    private fun loadInitial() {
        loadBlacklist()
    }
    
    private fun loadBlacklist() {
        // Loading is set before the coroutine starts, so a reload after a removal also shows
        // BasUiState.Loading.
        updateState { copy(isLoading = true, basUiState = BasUiState.Loading) }
        viewModelScope.launch {
            when (val result = userRepository.fetchUserInfoList()) {
                is ResultWrapper.Success -> {
                    // A null list counts as empty, and null fields become empty strings. For
                    // example, a VO with userId 42 and no nickname maps to BlacklistItem("42", "",
                    // avatar).
                    val list = (result.data ?: emptyList()).map { vo: UseInfoVO ->
                        BlacklistItem(
                            userId = vo.userId?.toString().orEmpty(),
                            nickname = vo.nickname.orEmpty(),
                            avatar = vo.avatar.orEmpty(),
                        )
                    }
                    updateState { 
                        copy(
                            blacklist = list, 
                            isLoading = false, 
                            basUiState = if (list.isEmpty()) 
                                BasUiState.EmptyState("暂无黑名单～") 
                            else 
                                BasUiState.DefaultBasUiState
                        )
                    }
                }
                is ResultWrapper.Failure -> {
                    val errorMsg = result.exception.message
                    updateState { 
                        copy(
                            errorMessage = errorMsg, 
                            isLoading = false,
                            basUiState = if (uiState.value.blacklist.isEmpty()) 
                                BasUiState.Error(errorMsg ?: "加载失败") 
                            else 
                                BasUiState.DefaultBasUiState
                        ) 
                    }
                }
            }
        }
    }
    
    private fun removeItem(item: BlacklistItem) {
        // An id that does not parse as an Int makes the click do nothing, with no request and no
        // toast.
        val userId = item.userId.toIntOrNull() ?: return
        viewModelScope.launch {
            when (val result = userRepository.cancelUserFollow(userId)) {
                is ResultWrapper.Success -> {
                    // The list is fetched again rather than edited locally, so the screen reflects
                    // the service's data after the removal.
                    loadBlacklist()
                    sendEffect(BlacklistEffect.ShowToast("已从黑名单移除"))
                }
                is ResultWrapper.Failure -> {
                    sendEffect(BlacklistEffect.ShowToast(result.exception.message ?: "移除失败"))
                }
            }
        }
    }
    
    override fun onEvent(event: BlacklistIntent) {
        when (event) {
            is BlacklistIntent.LoadData -> loadInitial()
            is BlacklistIntent.OnRemoveClick -> removeItem(event.item)
        }
    }
}
