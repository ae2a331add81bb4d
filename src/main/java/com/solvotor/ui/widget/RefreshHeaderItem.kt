/*
 * Lazy-list form of the grid footer slot: it shows the pull-to-refresh footer for the given load
 * state and showFooter flag.
 */
package com.solvotor.ui.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RefreshHeaderItem(
    private val loadState: ListState,
    private val showFooter: Boolean,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        PullToRefreshFooterItem(loadState, showFooter)
    }
}
