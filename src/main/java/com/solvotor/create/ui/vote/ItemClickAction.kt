package com.solvotor.create.ui.vote

/**
 * Binds one item to the callback so the caller gets a handler with no arguments.
 */
class ItemClickAction(
    private val onClick: (VoteItem) -> Unit,
    private val item: VoteItem,
) {
    fun run() {
        onClick(item)
    }
}
