/*
 * Renders one lazy-list item as a full-width card with 12 dp rounded corners at 85% white. The
 * card's inside is drawn by calling Content on a RewardDetailBody built from the given state.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.RewardDetailCardItem(detail: RewardDetailUiState) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)),
        color = Color.White.copy(alpha = 0.85f),
        tonalElevation = 0.dp
    ) {
        RewardDetailBody(detail).Content()
    }
}
