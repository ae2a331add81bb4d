package com.solvotor.message.ui

import app.carousel.BasUiState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import mvi.UiState

/**
 * The message tab: the two notice cards, the conversations and the unread total that the bottom
 * bar's badge shows.
 */
data class MessageUiState(
    val messageData: MessageData = MessageData(),
    val totalUnreadCount: Long = 0,
    val refreshLayoutState: RefreshLayoutState = RefreshLayoutState(),
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
