/*
 * Loads a detail screen for either a role or a story through ChatApi, and can also clear all
 * messages of the matching conversation. Load requests arrive as LoadState events, or through
 * direct calls to loadDetail or reload. Each result is mapped into one DetailDisplay inside
 * DetailUiState through the base class's updateState. The last requested ids are kept so reload
 * can repeat the request. A failed fetch only shows an error page when nothing has been loaded
 * yet; otherwise the earlier detail stays visible.
 */
package com.solvotor.home.viewmodel

import androidx.lifecycle.viewModelScope

import api.ChatApi

import app.carousel.BasUiState

import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ClearAllMsgDto

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class DetailViewModel @Inject constructor(
    private val homeRepository: ChatApi
) : BaseViewModel<DetailUiState, LoadState>() {

    companion object {
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2

    }

    override fun createInitialState(): DetailUiState = DetailUiState()

    /**
     * LoadDetail is the only event handled here, and it is passed straight to loadDetail.
     */
    override fun onEvent(event: LoadState) {
        when (event) {
            is LoadState.LoadDetail ->
                loadDetail(event.roleId, event.storyId)
        }
    }
    /**
     * These hold the ids from the last loadDetail call so reload can repeat it. They are stored
     * even when both are null.
     */
    private var roleId: Long? = null
    private var storyId: Long? = null
    /**
     * 清空角色或故事对应会话的全部消息。
     */
    suspend fun clearAllMsgForRollback(roleId: Long?, storyId: Long?): RollbackResult {
        // A role id wins over a story id. For example, roleId 7 with storyId 3 gives the
        // conversation name "7". If both are null, the method returns a failure before any network
        // call.
        val conversationName = when {
            roleId != null -> roleId.toString()
            storyId != null -> storyId.toString()
            else -> return RollbackResult(false, "缺少会话参数")
        }
        // When there is no role id, the story's id string is looked up with
        // getUserConversationByName. A role uses getUserConversation with the same kind of string.
        val conversationResult = if (roleId == null) {
            homeRepository.getUserConversationByName(conversationName)
        } else {
            homeRepository.getUserConversation(conversationName)
        }
        // If the lookup fails, the method stops here and returns the exception message, or a fixed
        // fallback when that message is null.
        val conversation = when (conversationResult) {
            is ResultWrapper.Success -> conversationResult.data
            is ResultWrapper.Failure ->
                return RollbackResult(false, conversationResult.exception.message ?: "会话初始化失败")
        }
        // Success needs both a successful call and a true result. A Success holding false is
        // reported as a failure with the fixed message.
        return when (val clearResult = homeRepository.clearAllMessages(ClearAllMsgDto(conversation.id))) {
            is ResultWrapper.Success ->
                if (clearResult.data) RollbackResult(true, "")
                else RollbackResult(false, "清空消息失败")
            is ResultWrapper.Failure ->
                RollbackResult(false, clearResult.exception.message ?: "清空消息失败")
        }
    }

    fun loadDetail(roleId: Long?, storyId: Long?) {
        this.roleId = roleId
        this.storyId = storyId
        viewModelScope.launch {
            // If neither id is present, the error state is set at once and no request is made.
            if (roleId == null && storyId == null) {
                updateState {
                    it.copy(
                        isLoading = false,
                        errorMessage = "缺少详情参数",
                        basUiState = BasUiState.Error("缺少详情参数")
                    )
                }
                return@launch
            }
            // Any earlier error is cleared and the loading state is shown before the fetch starts.
            updateState {
                it.copy(
                    isLoading = true,
                    errorMessage = null,
                    basUiState = BasUiState.Loading
                )
            }
            // When both ids are given, only the role is fetched. The story is fetched only when
            // roleId is null.
            if (roleId != null) {
                fetchRoleDetail(roleId)
            } else {
                storyId?.let { fetchStoryDetail(it) }
            }
        }
    }
    fun reload() {
        loadDetail(roleId, storyId)
    }
    private suspend fun fetchRoleDetail(roleId: Long) {
        when (val result = homeRepository.getRoleItem(roleId)) {
            is ResultWrapper.Success -> {
                val role = result.data
                // Null text fields become empty strings and a null blackFlag becomes false. A role
                // detail never carries related roles, so its list is always empty.
                updateState {
                    it.copy(
                        detail = DetailDisplay(
                            backgroundImage = role.image,
                            name = role.name ?: "",
                            userId = role.userId?.toString(),
                            avatar = role.avatar,
                            nickname = role.nickname ?: "",
                            followStatus = role.followStatus,
                            blackFlag = role.blackFlag ?: false,
                            remark = role.remark ?: "",
                            roleList = emptyList()
                        ),
                        isLoading = false,
                        errorMessage = null,
                        basUiState = BasUiState.DefaultBasUiState
                    )
                }
            }

            is ResultWrapper.Failure -> {
                val message = result.exception.message ?: "加载详情失败，请稍后重试"
                // errorMessage is always set here. The full error page appears only when no detail
                // has been loaded yet; otherwise the earlier detail stays on screen.
                updateState {
                    it.copy(
                        isLoading = false,
                        errorMessage = message,
                        basUiState = if (it.detail == null) BasUiState.Error(message) else BasUiState.DefaultBasUiState
                    )
                }
            }
        }
    }

    private suspend fun fetchStoryDetail(storyId: Long) {
        when (val result = homeRepository.getStoryItem(storyId)) {
            is ResultWrapper.Success -> {
                val story = result.data
                updateState {
                    it.copy(
                        detail = DetailDisplay(
                            backgroundImage = story.cover,
                            name = story.name ?: "",
                            userId = story.userId?.toString(),
                            avatar = story.avatar,
                            nickname = story.nickname ?: "",
                            followStatus = story.followStatus,
                            blackFlag = story.blackFlag ?: false,
                            remark = story.remark ?: "",
                            roleList = (story.roleList ?: emptyList()).map { role ->
                                RelationRoleItemMapper.toViewItem(role)
                            }
                        ),
                        isLoading = false,
                        errorMessage = null,
                        basUiState = BasUiState.DefaultBasUiState
                    )
                }
            }

            is ResultWrapper.Failure -> {
                val message = result.exception.message ?: "加载详情失败，请稍后重试"
                // This follows the same rule as the role fetch: an error page only if nothing is
                // shown yet.
                updateState {
                    it.copy(
                        isLoading = false,
                        errorMessage = message,
                        basUiState = if (it.detail == null) BasUiState.Error(message) else BasUiState.DefaultBasUiState
                    )
                }
            }
        }
    }
    /**
     * This flips blackFlag in the local state only and makes no repository call. With no detail
     * loaded, the state is returned unchanged.
     */
    fun toggleBlackFlag() {
        updateState {
            val detail = it.detail ?: return@updateState it
            it.copy(
                detail = detail.copy(
                    blackFlag = !detail.blackFlag
                )
            )
        }
    }

}
