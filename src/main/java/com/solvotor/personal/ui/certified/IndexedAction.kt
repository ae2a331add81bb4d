/*
 * Binds an index to a callback, so that a no-argument call passes that index on.
 */
package com.solvotor.personal.ui.certified

class IndexedAction(
    private val callback: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        callback(index)
    }
}
