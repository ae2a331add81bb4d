/*
 * Shows the fans list as a scrollable column of user rows inside a layout that supports both
 * pull-down refresh and pull-up load-more. ScreenContent wraps a LazyColumn in RefreshLayout, and
 * addFanItems adds one FansUserItemRow for each entry of uiState.followList. The same listState is
 * given to both the LazyColumn and RefreshLayout's contentScrollState, so both read one scroll
 * position.
 */
package com.solvotor.personal.ui.fans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * State and callbacks are fixed when the instance is built, so showing a changed uiState needs a
 * new instance.
 */
internal class FanListScreenContent(
    private val uiState: FansListUiState,
    private val onBack: () -> Unit,
    private val onDismiss: () -> Unit,
    private val listState: LazyListState,
    private val onFollowClick: (String, FollowRelation) -> Unit,
    private val onUserClick: (String) -> Unit,
) {
    @Composable
    fun ScreenContent() {
        // Both pull directions are on, and the indicator state is read from
        // uiState.followRefreshLayoutState.
        RefreshLayout(
            modifier = Modifier.fillMaxSize(),
            state = uiState.followRefreshLayoutState,
            pullUpEnabled = true,
            pullDownEnabled = true,
            onRefresh = onBack,
            onLoadMore = onDismiss,
            contentScrollState = listState,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_8),
                ),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
            ) {
                addFanItems(uiState, onFollowClick, onUserClick)
            }
        }
    }
}

private fun LazyListScope.addFanItems(
    uiState: FansListUiState,
    onFollowClick: (String, FollowRelation) -> Unit,
    onUserClick: (String) -> Unit,
) {
    // No key is passed, so rows are tracked by position; each row's lambdas capture that row's id
    // and its relation at build time.
    items(uiState.followList) { user ->
        FansUserItemRow(
            item = user,
            onActionClick = { onFollowClick(user.id, user.relation) },
            onAvatarClick = { onUserClick(user.id) },
        )
    }
}
