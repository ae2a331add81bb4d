/*
 * Binds one VoteItem2 to a click callback, giving a no-argument action that passes it on.
 */
package com.solvotor.create.ui.vote

class ItemClickAction(private val onClick: (VoteItem2) -> Unit, private val item: VoteItem2) : () -> Unit {
    override fun invoke() {
        invokeCallback()
    }

    fun invokeCallback() {
        onClick(item)
    }
}
