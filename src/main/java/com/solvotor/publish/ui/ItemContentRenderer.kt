/*
 * Builds the per-index content lambda for a lazy painting style list: the index picks the model,
 * which is marked selected when its id equals selectedId but never for the "more" entry, and
 * clicks are routed by id.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Item content for the painting style list; the "more" entry opens the full list instead of selecting
fun ItemContentRenderer(
    items: List<PaintingStyleUiModel>,
    selectedId: String,
    itemWidth: Dp,
    onMoreClick: () -> Unit,
    onItemClick: (String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val isSelected = item.id != "more" && item.id == selectedId
    PaintingStyleItem(
        item = item,
        selected = isSelected,
        modifier = Modifier.width(itemWidth),
        onClick = {
            if (item.id == "more") {
                onMoreClick()
            } else {
                // Only reports the id; which style is selected stays with the caller through
                // selectedId.
                onItemClick(item.id)
            }
        })
}
