/*
 * Wraps an (Int) callback and a fixed index as a no-argument action.
 */
package com.solvotor.publish.ui

internal class IndexClickAction(
    private val onClick: (Int) -> Unit,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() { onClick(index) }
}
