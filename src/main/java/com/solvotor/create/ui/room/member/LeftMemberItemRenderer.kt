/*
 * Renders one row of the left-member list by index, with clicking and dragging turned off.
 */
package com.solvotor.create.ui.room.member

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class LeftMemberItemRenderer(private val items: List<RoomMemberItemUi>, private val state: RoomMemberUiState, private val onRemove: (String) -> Unit) {
    @Composable
    fun renderLeftItem(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the list access throws.
        val item: RoomMemberItemUi = items[index]
        val canManage = state.canManageMembers
        // The remembered no-op reference keeps the click handler stable across recompositions.
        val onClick = remember { NoOpAction::doNothing }
        // movable follows canManageMembers, so only managers get movable rows.
        MemberItemRow(item, false, enableClick = false, draggable = false, movable = canManage, onClick = onClick, onRemove = onRemove)
    }
}
