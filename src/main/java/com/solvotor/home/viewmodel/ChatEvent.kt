/*
 * Sealed set of chat UiEvents covering setup, revisit mode entry and exit, history paging,
 * clearing and rollback.
 */
package com.solvotor.home.viewmodel

import mvi.UiEvent

/**
 * 聊天事件
 */
sealed class ChatEvent : UiEvent {
    /**
     * includeHistoryFirst defaults to false, so callers must opt in explicitly.
     */
    data class InitChat(
        val type: Int,
        val targetId: String,
        val includeHistoryFirst: Boolean = false
    ) : ChatEvent()

    data object CollectChange : ChatEvent()

    data object EnterRevisitMode : ChatEvent()

    data object ExitRevisitMode : ChatEvent()

    data class SelectRevisitMessage(val msgId: String) : ChatEvent()

    data object LoadMoreHistory : ChatEvent()

    data object ClearAllMessages : ChatEvent()

    data object SubmitRollbackFromCurrent : ChatEvent()
}
