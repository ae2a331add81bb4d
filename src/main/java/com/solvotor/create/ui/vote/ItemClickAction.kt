/*
 * Wraps a callback and its item into a no-argument action; invoke, invokeCallback and run each
 * call onClick(item).
 */
package com.solvotor.create.ui.vote

class ItemClickAction<T>(
    private val onClick: (T) -> Unit,
    private val item: T,
) : () -> Unit {
    override fun invoke() {
        invokeCallback()
    }

    fun invokeCallback() {
        onClick(item)
    }

    fun run() {
        onClick(item)
    }
}
