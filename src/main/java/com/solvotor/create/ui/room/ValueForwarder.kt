/*
 * No-argument callback that passes the captured rank item's id to onValue.
 */
package com.solvotor.create.ui.room

internal class ValueForwarder(
    private val onValue: (String) -> Unit,
    private val item: RoomRankItem,
) : () -> Unit {

    fun forwardValue() {
        onValue(item.id)
    }

    override fun invoke() {
        forwardValue()
    }
}
