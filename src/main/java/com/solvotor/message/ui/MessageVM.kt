package com.solvotor.message.ui

import androidx.lifecycle.viewModelScope
import api.MessageApi
import app.carousel.BasUiState
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ChatMessageOperationDTO
import com.solvotor.common.utils.ToastUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import mvi.UiEffect

/**
 * The message tab's view model, scoped to the main activity: MessageFragment shows its state and
 * the main screen refreshes it when the tab is selected and reads the unread total for its badge.
 */
@HiltViewModel
class MessageVM @Inject constructor(
    private val messageRepository: MessageApi
) : BaseViewModel<MessageUiState, MessageEvent>() {

    companion object {
        private const val FIRST_PAGE = "1"
    }

    /** The navigation effects (MessageNavigationEvent). */
    val effects: SharedFlow<UiEffect> get() = effectFlow

    override fun createInitialState() = MessageUiState()

    override fun onEvent(event: MessageEvent) {
        when (event) {
            MessageEvent.LoadDate, MessageEvent.OnRefresh -> loadData()
            MessageEvent.OnInteractionClick -> viewModelScope.launch { sendEffect(MessageNavigationEvent.NavigateToInteraction) }
            MessageEvent.OnSysMessageClick -> viewModelScope.launch { sendEffect(MessageNavigationEvent.NavigateToSysMessage) }
            is MessageEvent.OnDeleteMessage -> deleteConversation(event.messageId)
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            val counts = messageRepository.getMessageState()
            if (counts is ResultWrapper.Success) {
                val vo = counts.data
                updateState {
                    copy(
                        totalUnreadCount = vo?.totalUnreadCount ?: 0L,
                        messageData = messageData.copy(
                            interactiveMessage = messageData.interactiveMessage.copy(unreadCount = vo?.interactionUnreadCount ?: 0L),
                            systemMessage = messageData.systemMessage.copy(unreadCount = vo?.systemUnreadCount ?: 0L)
                        )
                    )
                }
            }
            when (val res = messageRepository.getChatConversations(FIRST_PAGE)) {
                is ResultWrapper.Success -> {
                    val items = toConversationItems(res.data?.list.orEmpty())
                    updateState { copy(messageData = messageData.copy(messages = items), basUiState = listState(items)) }
                    uiState.value.refreshLayoutState.finishRefresh(true)
                }
                is ResultWrapper.Failure -> {
                    // A failed reload keeps the conversations already shown.
                    updateState {
                        copy(basUiState = if (messageData.messages.isEmpty()) BasUiState.Error(res.exception.message ?: "加载失败") else BasUiState.DefaultBasUiState)
                    }
                    uiState.value.refreshLayoutState.finishRefresh(false)
                }
            }
        }
    }

    private fun deleteConversation(messageId: String) {
        val conversationId = messageId.toLongOrNull() ?: return
        viewModelScope.launch {
            // keepHistory = false removes the conversation together with its messages.
            val res = messageRepository.operateChatMessage(ChatMessageOperationDTO(conversationId, keepHistory = false))
            if (res is ResultWrapper.Success) {
                updateState {
                    val items = messageData.messages.filterNot { it.itemId == messageId }
                    copy(messageData = messageData.copy(messages = items), basUiState = listState(items))
                }
            } else if (res is ResultWrapper.Failure) {
                ToastUtils.show(res.exception.message ?: "删除失败")
            }
        }
    }

    private fun listState(items: List<MessageItem>): BasUiState =
        if (items.isEmpty()) BasUiState.EmptyState("暂无消息") else BasUiState.DefaultBasUiState
}
