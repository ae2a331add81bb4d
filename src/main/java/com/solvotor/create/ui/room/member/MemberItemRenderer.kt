/*
 * Renders one current-member row by index, routing selection through MemberClickAction and passing
 * removal straight to onRemove.
 */
package com.solvotor.create.ui.room.member

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class MemberItemRenderer(private val items: List<RoomMemberItemUi>, private val state: RoomMemberUiState, private val onSelect: (String) -> Unit, private val onRemove: (String) -> Unit) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item: RoomMemberItemUi = items[index]
        // Delete shows only for managers, and never on the host's row.
        val showDelete = state.canManageMembers && !item.isHost
        // Keyed on onSelect and item, so a new handler is built when either one changes.
        val clickAction = remember(onSelect, item) {
            val handler = MemberClickAction(onSelect, item)
            handler::onClick
        }
        MemberItemRow(item, showDelete, enableClick = true, movable = true, onClick = clickAction, onRemove = onRemove)
    }
}
