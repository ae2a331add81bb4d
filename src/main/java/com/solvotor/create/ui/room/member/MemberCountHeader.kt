/*
 * Draws the heading for the current-member section, showing how many members the room holds
 * against its limit.
 */
package com.solvotor.create.ui.room.member

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

class MemberCountHeader(private val state: RoomMemberUiState) {
    @Composable
    fun renderCount(scope: LazyItemScope) {
        // With four current members and maxMembers 8, the label ends in （4/8）.
        Text(
            text = "当前房间成员（${state.currentMembers.size}/${state.maxMembers}）",
            color = ColorPalette.textSecondary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
