/*
 * Renders one staggered-grid cell by fetching the element at the given index and passing it, with
 * that index, to itemContent.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

internal class StaggeredIndexedItems<T>(
    private val itemContent: @Composable (T, Int) -> Unit,
    private val items: List<T>,
) {
    @Composable
    fun renderItem(scope: LazyStaggeredGridItemScope, index: Int) {
        itemContent(items[index], index)
    }
}
