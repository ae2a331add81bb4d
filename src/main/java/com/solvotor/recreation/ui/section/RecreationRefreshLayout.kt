/*
 * Bridges a list request state to a pull-to-refresh layout. The composable wraps content in
 * RefreshLayout and, whenever the state changes, tells the layout state to finish its refresh or
 * load-more animation with an outcome. Callers pass a new ListState after each request, and they
 * receive pulls through onRefresh and onLoadMore.
 */
package com.solvotor.recreation.ui.section

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.rememberRefreshLayoutState

@Composable
fun RecreationRefreshLayout(
    requestState: ListState,
    refreshEnabled: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    contentScrollState: ScrollableState,
    modifier: Modifier = Modifier,
    nestedScrollEnabled: Boolean = true,
    loadMoreEnabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    val refreshLayoutState = rememberRefreshLayoutState()
    // Keyed on requestState, so the block runs again only when a different state arrives. Loading
    // or other non-terminal states fall to the else branch and leave the layout untouched.
    LaunchedEffect(requestState) {
        when (requestState) {
            ListState.RefreshState.RefreshSuccess -> refreshLayoutState.finishRefresh(true, true)
            ListState.RefreshState.RefreshNoMore -> refreshLayoutState.finishRefresh(true, false)
            // For a failed refresh, the second argument comes from isLoadingRequest, which is true
            // here. RefreshFailed is not a no-more state, so this call is finishRefresh(false,
            // true), and LoadMoreFailed below likewise gives finishLoadMore(false, true).
            ListState.RefreshState.RefreshFailed -> refreshLayoutState.finishRefresh(
                false,
                requestState.isLoadingRequest(),
            )

            ListState.LoadMoreState.LoadMoreSuccess -> refreshLayoutState.finishLoadMore(
                true,
                true,
            )

            ListState.LoadMoreState.LoadMoreNoMoreData -> refreshLayoutState.finishLoadMore(
                true,
                false,
            )

            ListState.LoadMoreState.LoadMoreFailed -> refreshLayoutState.finishLoadMore(
                false,
                requestState.isLoadingRequest(),
            )

            else -> Unit
        }
    }

    // fillMaxSize is appended after the caller's modifier. refreshEnabled gates pull-down,
    // loadMoreEnabled gates pull-up, and nestedScrollEnabled becomes contentScrollEnabled.
    RefreshLayout(
        modifier = modifier.fillMaxSize(),
        state = refreshLayoutState,
        pullDownEnabled = refreshEnabled,
        pullUpEnabled = loadMoreEnabled,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        contentScrollState = contentScrollState,
        contentScrollEnabled = nestedScrollEnabled,
        content = { content() },
    )
}

fun ListState.isLoadingRequest(): Boolean = isActiveRequest()

// False once refresh or load-more reported that no more data is available.
fun ListState.isActiveRequest(): Boolean = when (this) {
    ListState.LoadMoreState.LoadMoreNoMoreData,
    ListState.RefreshState.RefreshNoMore,
        -> false
    else -> true
}
