package com.solvotor.home.viewmodel

import com.solvotor.home.adapter.Message2

/**
 * Chat list after violation removal, plus the toast text to show.
 */
data class ChatContentViolationResult(
    val chatItems: List<Message2>,
    val toastMessage: String
)
