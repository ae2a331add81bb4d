package com.solvotor.message.ui

import mvi.UiEvent

/**
 * What the message tab (MessageFragment) and the main screen send to MessageVM.
 */
sealed class MessageEvent : UiEvent {
    /** First load of the tab. */
    data object LoadDate : MessageEvent()

    /** Reload the unread counts and the conversations (tab selected, resumed, pulled down). */
    data object OnRefresh : MessageEvent()

    data object OnInteractionClick : MessageEvent()

    data object OnSysMessageClick : MessageEvent()

    /** Deletes the conversation with this id (MessageItem.itemId). */
    data class OnDeleteMessage(val messageId: String) : MessageEvent()
}
