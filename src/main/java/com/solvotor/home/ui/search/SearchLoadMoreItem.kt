/*
 * Renders one row of a paged lazy list full-width and asks for the next page when the last row is
 * composed while loading is idle.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvotor.ui.widget.ListState

class SearchLoadMoreItem<T : Any>(
    private val items: List<T>,
    private val loadState: ListState,
    private val onLoadMore: () -> Unit,
    private val content: @Composable (T) -> Unit,
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        // Reaching the last item while idle requests the next page
        if (index == items.lastIndex && loadState == ListState.LoadMoreState.LoadMoreIdle) {
            // Keying on size and state fires the request once per page: with 20 idle items it runs
            // once and reruns only after the size or state changes.
            LaunchedEffect(items.size, loadState) {
                onLoadMore()
            }
        }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            content(item)
        }
    }
}
