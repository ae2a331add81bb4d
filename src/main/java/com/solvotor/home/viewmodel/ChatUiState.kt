/*
 * Immutable chat screen state implementing UiState: messages, conversation info, history paging,
 * revisit selection, rollback progress and feedback text, plus page-level loading, error and
 * BasUiState.
 */
package com.solvotor.home.viewmodel

import app.carousel.BasUiState
import com.solvotor.common.model.vo.UserConversationVO
import com.solvotor.home.adapter.ChatMessage
import mvi.UiState

/**
 * Defaults describe a fresh screen: no messages, more history assumed available, auto-play and
 * revisit off, and BasUiState.Loading.
 */
data class ChatUiState(
    val items: List<ChatMessage>             = emptyList(),
    val conversationInfo: UserConversationVO? = null,
    val hasMoreHistory: Boolean           = true,
    val enableAutoPlay: Boolean           = false,
    val isRevisitMode: Boolean            = false,
    val selectedRevisitMsgId: String?     = null,
    val autoScrollVersion: Long           = 0L,
    val isRollbackSubmitting: Boolean     = false,
    val isLoadingHistory: Boolean         = false,
    val targetNotExistMessage: String?    = null,  // 目标不存在时的反馈文案
    override val isLoading: Boolean       = false,//页面级别
    override val errorMessage: String?    = null,
    override val basUiState: BasUiState   = BasUiState.Loading
) : UiState
