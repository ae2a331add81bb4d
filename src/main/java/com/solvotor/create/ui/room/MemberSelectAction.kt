/*
 * A click callback that passes the captured member's userId to onSelect when invoked.
 */
package com.solvotor.create.ui.room

class MemberSelectAction(
    val onSelect: (String) -> Unit,
    val item: RoomRankItem
) : () -> Unit {
    override fun invoke() {
        onSelect(item.userId)
    }
}
