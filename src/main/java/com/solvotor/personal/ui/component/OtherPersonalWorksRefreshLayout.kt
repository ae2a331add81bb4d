/*
 * Wraps content in a RefreshLayout and ends its refresh and load-more animations from a request
 * state supplied by the caller. The caller starts work through onRefresh or onLoadMore, then
 * passes a new LoadState; the LaunchedEffect maps that state to finishRefresh or finishLoadMore on
 * the remembered layout state, saying whether the request succeeded and whether more data remains.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.solvotor.ui.widget.ListState as LoadState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.rememberRefreshLayoutState

@Composable
fun OtherPersonalWorksRefreshLayout(
    requestState: LoadState,
    refreshEnabled: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    contentScrollState: ScrollableState,
    modifier: Modifier = Modifier,
    enableLoadMore: Boolean = false,
    enablePullRefresh: Boolean = true,
    content: @Composable () -> Unit
) {
    // Remembered so the finish calls act on the same layout state across recompositions.
    val refreshLayoutState = rememberRefreshLayoutState()

    // Gives false only for the two no-more-data states and true for every other state.
    fun canLoadMore(requestState: LoadState): Boolean {
        return when (requestState) {
            LoadState.LoadMoreState.LoadMoreNoMoreData,
            LoadState.RefreshState.RefreshNoMore -> false

            else -> true
        }
    }

    // Keyed on requestState, so it reruns only when the state changes; passing the same state
    // again does not finish the layout a second time.
    LaunchedEffect(requestState) {
        when (requestState) {
            LoadState.RefreshState.RefreshSuccess -> refreshLayoutState.finishRefresh(
                success = true,
                hasData = true
            )

            LoadState.RefreshState.RefreshNoMore -> refreshLayoutState.finishRefresh(
                success = true,
                hasData = false
            )

            // Here requestState is RefreshFailed, so canLoadMore gives true and a failed refresh
            // still reports more data.
            LoadState.RefreshState.RefreshFailed -> refreshLayoutState.finishRefresh(
                success = false,
                hasData = canLoadMore(requestState)
            )

            LoadState.LoadMoreState.LoadMoreSuccess -> refreshLayoutState.finishLoadMore(
                success = true,
                hasData = true
            )

            LoadState.LoadMoreState.LoadMoreNoMoreData -> refreshLayoutState.finishLoadMore(
                success = true,
                hasData = false
            )

            // Likewise LoadMoreFailed gives true from canLoadMore.
            LoadState.LoadMoreState.LoadMoreFailed -> refreshLayoutState.finishLoadMore(
                success = false,
                hasData = canLoadMore(requestState)
            )

            else -> Unit
        }
    }

    // Pull-down needs both refreshEnabled and enablePullRefresh; pull-up depends on enableLoadMore
    // alone.
    RefreshLayout(
        modifier = modifier.fillMaxSize(),
        state = refreshLayoutState,
        pullDownEnabled = refreshEnabled && enablePullRefresh,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        contentScrollState = contentScrollState,
        pullUpEnabled = enableLoadMore,
        content = {
            content()
        }
    )
}
