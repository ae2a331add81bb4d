/*
 * Renders one grid cell by index: it draws the item at that index with the shared brush and a
 * click action bound to that item.
 */
package com.solvotor.personal.ui.certified

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush

class GridCertifiedItemContent(
    private val items: List<CertifiedTypeItem>,
    private val brush: Brush,
    private val onClick: (CertifiedTypeItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The action is keyed on both the callback and the item, so it is reused across
        // recompositions until either one changes.
        val onItemClick = remember(onClick, item) { CertifiedTypeClickAction(onClick, item) }
        CertifiedTypeGridItem(
            item = item,
            brush = brush,
            onClick = onItemClick
        )
    }
}
