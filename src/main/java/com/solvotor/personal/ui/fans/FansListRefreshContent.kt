/*
 * Shows the fans list as a lazy column that can be pulled down to refresh and pulled up to load
 * more. Each row shows one fan and passes follow and avatar taps back through callbacks.
 * RefreshLayoutContent wraps the list in RefreshLayout and gives the same LazyListState to both,
 * so the layout can follow the list's scrolling. buildItems supplies the row-building lambda.
 */
package com.solvotor.personal.ui.fans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

class FansListRefreshContent(
    private val uiState: FansListUiState,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val listState: LazyListState,
    private val onFollow: (String, FollowRelation) -> Unit,
    private val onItemClick: (String) -> Unit,
) {
    @Composable
    fun RefreshLayoutContent() {
        // Both pull directions are on, and the refresh layout's state comes from uiState.
        RefreshLayout(
            modifier = Modifier.fillMaxSize(),
            state = uiState.fansRefreshLayoutState,
            pullDownEnabled = true,
            pullUpEnabled = true,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            contentScrollState = listState,
        ) {
            // The lambda is rebuilt only when uiState or either callback changes by equality, so
            // recompositions with equal inputs reuse it.
            val buildItemsLatest =
                remember(uiState, onFollow, onItemClick) {
                    buildItems(uiState, onFollow, onItemClick)
                }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_8)
                ),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                content = buildItemsLatest
            )
        }
    }

    /**
     * Because key is null, rows are identified by position. Each row sends the fan's id to the
     * callbacks, and follow taps also send the fan's current relation.
     */
    private fun buildItems(
        uiState: FansListUiState,
        onFollow: (String, FollowRelation) -> Unit,
        onItemClick: (String) -> Unit,
    ): LazyListScope.() -> Unit = {
        val fans = uiState.fansList
        items(
            count = fans.size,
            key = null,
            contentType = { null },
            itemContent = { index ->
                val user = fans[index]
                FansUserItemRow(
                    item = user,
                    onActionClick = { onFollow(user.id, user.relation) },
                    onAvatarClick = { onItemClick(user.id) }
                )
            }
        )
    }

}
