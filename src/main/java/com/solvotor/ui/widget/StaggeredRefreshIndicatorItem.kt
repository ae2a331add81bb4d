/*
 * Fills a staggered-grid slot with the pull-to-refresh header, matching the list and grid
 * indicator items.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterialApi::class)
internal class StaggeredRefreshIndicatorItem(
    private val isRefreshing: Boolean,
    private val pullRefreshState: PullRefreshState,
) {
    @Composable
    fun renderItem(scope: LazyStaggeredGridItemScope) {
        // The refreshing flag is fixed at construction, while progress is read from the
        // pull-refresh state each time the header composes.
        PullToRefreshHeaderItem(isRefreshing = isRefreshing, progress = pullRefreshState.progress)
    }
}
