/*
 * Pairs the pruned chat list after a violation with its toast text.
 */
package com.solvotor.home.viewmodel

import com.solvotor.home.adapter.ChatMessage

data class ChatContentViolationResult(
    val chatItems: List<ChatMessage>,
    val toastMessage: String
)
