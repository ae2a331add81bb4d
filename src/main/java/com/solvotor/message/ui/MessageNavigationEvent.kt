/*
 * One-off navigation effects from the message screen, either to system messages or to
 * interactions.
 */
package com.solvotor.message.ui

import mvi.UiEffect

/**
 * 消息页面导航副作用
 */
sealed class MessageNavigationEvent : UiEffect {
    data object NavigateToSysMessage : MessageNavigationEvent()
    data object NavigateToInteraction : MessageNavigationEvent()
}
