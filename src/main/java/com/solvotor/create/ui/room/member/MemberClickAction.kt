/*
 * Binds one member so that a click reports its id to onSelect.
 */
package com.solvotor.create.ui.room.member

class MemberClickAction(private val onSelect: (String) -> Unit, private val item: RoomMemberItemUi) {
    fun onClick() = onSelect(item.id)
}
