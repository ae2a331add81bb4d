package com.solvotor.message.ui.interaction

import com.solvotor.common.utils.AppLogger

private class LogAndSelectAction(
    private val item: InteractionItem,
    private val onSelect: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        AppLogger.instance.debug("InteractionScreen", item.nickname.toString())
        // Selects by senderId, while the swipe handlers here use item.id.
        onSelect(item.senderId)
    }
}
