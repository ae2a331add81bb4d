/*
 * Draws one duration in a list as a clickable rounded row whose look follows a shared selection
 * state. The duration at the given index is compared with the value held in the MutableState. A
 * match gives a light grey background and bold highlight-coloured text, and any other duration
 * gets a transparent background and grey normal text. A click writes that duration into the state,
 * and since every row reads the same state, the previously selected row loses its highlight on
 * recomposition.
 */
package com.solvotor.create.ui.heat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

import app.theme.ColorPalette as AppColors

private data class DurationItemContent(
    val durations: List<Int>,
    val selectedDurationState: MutableState<Int>
) {
    @Composable
    fun DurationItem(scope: LazyItemScope, index: Int) {
        val duration = durations[index]
        // Selection is matched by value, not by index, so two equal durations in the list would
        // both show as selected.
        val selected = selectedDurationState.value == duration
        val itemShape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
        val itemModifier = Modifier
            .fillMaxWidth()
            .clip(itemShape)
            .background(
                if (selected) Color(0xFFF5F5F7) else Color.Transparent
            )

        Box(
            modifier = itemModifier
                .debouncedClick {
                    selectedDurationState.value = duration
                }
                .padding(vertical = dimensionResource(R.dimen.dp_18)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = duration.toString(),
                color = if (selected) AppColors.highlightColor() else Color(0xFFB0B0B0),
                fontSize = 18.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}
