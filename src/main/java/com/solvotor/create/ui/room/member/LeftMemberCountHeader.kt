/*
 * Draws the heading above the departed-member section of a lazy list: a vertical gap, then a label
 * counting state.leftMembers.
 */
package com.solvotor.create.ui.room.member

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

class LeftMemberCountHeader(private val state: RoomMemberUiState) {
    @Composable
    fun renderLeftCount(scope: LazyItemScope) {
        // The spacer comes before the label, so the gap sits above the heading.
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_36)))
        // The count is read from the state on each composition; with three left members the label
        // ends in （3）.
        Text(
            text = "已走成员（${state.leftMembers.size}）",
            color = ColorPalette.textSecondary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
