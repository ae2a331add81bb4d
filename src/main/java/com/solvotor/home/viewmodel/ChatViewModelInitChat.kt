/*
 * Loads a conversation for the chat screen and writes it into the view model state. Type 2 looks
 * it up by name, and any other type uses getUserConversation with the same targetId. On success it
 * records the id, header messages and conversation info. It then either loads history or settles
 * the screen without another call. On failure it shows either a business message from
 * getBusinessErrorMessage or a generic error state.
 */
package com.solvotor.home.viewmodel

import com.solvotor.common.model.base.ResultWrapper
import app.carousel.BasUiState

internal suspend fun ChatViewModel.loadConversation(type: Int, targetId: String) {
    val result = when (type) {
        // Type 2 is the only value that takes the by-name lookup; every other value, including
        // unexpected ones, falls to the else branch.
        2 -> conversationRepository.getUserConversationByName(targetId)
        else -> conversationRepository.getUserConversation(targetId)
    }

    when (result) {
        is ResultWrapper.Success -> {
            val conversation = result.data
            setConversationId(conversation.id)
            setMessages(buildHeaderMessages(conversation.name, conversation.remark, conversation.prologue))
            updateState { it.copy(conversationInfo = conversation) }
            applyConversation(conversation)
            // A null last message counts as empty, so a conversation with no message text never
            // starts a history request.
            val hasLastMessage = (conversation.lastMessage ?: "").trim().isNotBlank()
            if (!hasLastMessage) {
                // No history call will run to end paging or clear loading, so both are done here;
                // the empty state is shown only when initialItems holds nothing.
                setHasMore(false)
                updateState {
                    it.copy(
                        items = initialItems,
                        hasMoreHistory = false,
                        isLoading = false,
                        errorMessage = null,
                        basUiState = if (initialItems.isEmpty()) {
                            BasUiState.EmptyState()
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }
            } else {
                loadHistoryMessages(true)
            }
        }
        is ResultWrapper.Failure -> {
            // A non-null result from getBusinessErrorMessage goes into both targetNotExistMessage
            // and the empty state, and errorMessage stays null.
            val businessMessage = getBusinessErrorMessage(type, result.exception)
            if (businessMessage != null) {
                updateState {
                    it.copy(
                        conversationInfo = null,
                        targetNotExistMessage = businessMessage,
                        isLoading = false,
                        errorMessage = null,
                        basUiState = BasUiState.EmptyState(businessMessage)
                    )
                }
            } else {
                // For any other failure, errorMessage keeps the exception's own message and falls
                // back to a fixed text, while the error state always shows that fixed text.
                updateState {
                    it.copy(
                        conversationInfo = null,
                        isLoading = false,
                        errorMessage = result.exception.message ?: "会话加载失败",
                        basUiState = BasUiState.Error("会话加载失败")
                    )
                }
            }
        }
    }
}
