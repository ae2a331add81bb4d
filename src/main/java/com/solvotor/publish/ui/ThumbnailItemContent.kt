/*
 * Draws an AddMoreThumb and passes onAddClick to it as onAddMoreClick; thumbSize is given as its
 * cornerRadius.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class ThumbnailItemContent(
    private val thumbSize: Dp,
    private val onAddClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.renderItem() {
        AddMoreThumb(cornerRadius = thumbSize, onAddMoreClick = onAddClick)
    }
}
