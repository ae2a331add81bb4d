/*
 * Maps a screen UI state and a list request state onto RefreshLayout. In the default UI state the
 * caller's content and scroll state pass straight through. In any other state, a one-item
 * LazyColumn renders the status screen, so the pull gesture still has something to scroll. Each
 * new request state becomes one finishRefresh or finishLoadMore call on the remembered
 * RefreshLayoutState.
 */
package com.solvotor.ui.widget.composerefreshlayout

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.carousel.BasUiState
import app.carousel.renderState
import com.solvotor.ui.widget.ListState

@Composable
fun RefreshLayoutExt(
    viewState: BasUiState,
    requestState: ListState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    contentScrollState: ScrollableState,
    modifier: Modifier = Modifier,
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = true,
    height: Dp? = null,
    itemModifier: Modifier = Modifier,
    idleContent: @Composable (() -> Unit)? = null,
    emptyContent: @Composable ((BasUiState.EmptyState) -> Unit)? = null,
    errorContent: @Composable ((BasUiState.Error) -> Unit)? = null,
    permissionContent: @Composable ((BasUiState.NoPermission) -> Unit)? = null,
    content: @Composable BoxScope.(RefreshLayoutState) -> Unit
) {
    val refreshLayoutState = rememberRefreshLayoutState()
    val lazyListState = rememberLazyListState()
    val isDefaultUiState = viewState == BasUiState.DefaultBasUiState
    val isLoadingUiState = viewState == BasUiState.Loading
    // Pull-down is blocked only while Loading, so empty or error screens can still be refreshed;
    // load-more needs the default state.
    val enableRefresh = refreshEnabled && !isLoadingUiState
    val enableLoadMore = loadMoreEnabled && isDefaultUiState
    // RefreshLayout must track whichever container is on screen: the caller's scrollable, or the
    // internal LazyColumn.
    val scrollState = if (isDefaultUiState) contentScrollState else lazyListState

    // Keyed on requestState, so the block reruns only when the value changes; states not listed
    // fall to else and leave the layout untouched.
    LaunchedEffect(requestState) {
        when (requestState) {
            ListState.RefreshState.RefreshSuccess -> {
                refreshLayoutState.finishRefresh(true, true)
            }
            ListState.RefreshState.RefreshNoMore -> {
                refreshLayoutState.finishRefresh(true, false)
            }
            ListState.RefreshState.RefreshFailed -> {
                // isPendingRequest is true for RefreshFailed, giving finishRefresh(false, true),
                // whereas RefreshNoMore gives (true, false).
                refreshLayoutState.finishRefresh(
                    false,
                    requestState.isPendingRequest()
                )
            }
            ListState.LoadMoreState.LoadMoreSuccess -> {
                refreshLayoutState.finishLoadMore(true, true)
            }
            ListState.LoadMoreState.LoadMoreNoMoreData -> {
                refreshLayoutState.finishLoadMore(true, false)
            }
            ListState.LoadMoreState.LoadMoreFailed -> {
                refreshLayoutState.finishLoadMore(
                    false,
                    requestState.isPendingRequest()
                )
            }
            else -> {}
        }
    }

    RefreshLayout(
        modifier = modifier.fillMaxSize(),
        state = refreshLayoutState,
        pullDownEnabled = enableRefresh,
        pullUpEnabled = enableLoadMore,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        contentScrollState = scrollState
    ) {
        // Returning here skips the LazyColumn, leaving lazyListState unused in the default state.
        if (isDefaultUiState) {
            content(it)
            return@RefreshLayout
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState
        ) {
            // A fixed key keeps the single item's identity while viewState switches between status
            // screens.
            item(key = "refresh_layout_ext_state") {
                Box(
                    modifier = (if (height != null) {
                        Modifier.fillMaxWidth()
                            .height(height)
                    } else {
                        Modifier.fillParentMaxSize()
                    }).then(itemModifier),
                    contentAlignment = Alignment.Center
                ) {
                    viewState.renderState(
                        content = idleContent ?: {},
                        modifier = Modifier.fillMaxSize(),
                        emptyContent = emptyContent,
                        errorContent = errorContent,
                        noPermissionContent = permissionContent
                    )
                }
            }
        }
    }
}

/**
 * Gives the same result as isNotFinishedRequest.
 */
fun ListState.isPendingRequest(): Boolean {
    return isNotFinishedRequest()
}

/**
 * True for every state except the two no-more states; for example, LoadMoreFailed gives true and
 * LoadMoreNoMoreData gives false.
 */
fun ListState.isNotFinishedRequest(): Boolean {
    return this != ListState.LoadMoreState.LoadMoreNoMoreData &&
            this != ListState.RefreshState.RefreshNoMore
}
