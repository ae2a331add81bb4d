/*
 * Fills a lazy-grid slot with the pull-to-refresh header, given whether a refresh is running and
 * how far the user has pulled.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterialApi::class)
internal class GridRefreshIndicatorItem(
    private val isRefreshing: Boolean,
    private val pullRefreshState: PullRefreshState,
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope) {
        // The state's progress is the pulled distance relative to the refresh threshold, read
        // again on each composition.
        PullToRefreshHeaderItem(isRefreshing = isRefreshing, progress = pullRefreshState.progress)
    }
}
