/*
 * Fills a lazy-list item with the pull-to-refresh header, showing whether a refresh is running.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterialApi::class)
internal class RefreshIndicatorItem(
    private val isRefreshing: Boolean,
    private val pullRefreshState: PullRefreshState,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // Progress comes from the pull-refresh state, so the header follows how far the list has
        // been pulled.
        PullToRefreshHeaderItem(isRefreshing = isRefreshing, progress = pullRefreshState.progress)
    }
}
