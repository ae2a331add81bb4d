/*
 * Renders a full-width, centered loading label as a lazy list item when built with showLoading
 * true, and renders nothing otherwise.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

internal class LoadingItemContent(
    private val showLoading: Boolean
) {
    @Composable
    fun LoadingItem(scope: LazyItemScope) {
        // With showLoading false, this composable emits no layout, so the item takes up no space.
        if (showLoading) {
            // The 12dp vertical padding sets the label's height, and the width fills the row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "加载中...",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 13.sp
                )
            }
        }
    }
}
