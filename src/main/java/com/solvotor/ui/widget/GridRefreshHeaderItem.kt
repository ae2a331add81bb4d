/*
 * Fills a lazy-grid slot with the pull-to-refresh footer, driven by the load state and the
 * showFooter flag fixed at construction.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class GridRefreshHeaderItem(
    private val loadState: ListState,
    private val showFooter: Boolean,
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope) {
        PullToRefreshFooterItem(loadState, showFooter)
    }
}
