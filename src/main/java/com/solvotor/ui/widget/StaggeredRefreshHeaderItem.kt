/*
 * Fills a staggered-grid slot with the pull-to-refresh footer, driven by the load state and the
 * showFooter flag given at construction.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

internal class StaggeredRefreshHeaderItem(
    private val loadState: ListState,
    private val showFooter: Boolean,
) {
    @Composable
    fun renderItem(scope: LazyStaggeredGridItemScope) {
        PullToRefreshFooterItem(loadState, showFooter)
    }
}
