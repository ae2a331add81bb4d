/*
 * Builds the scrollable list body placed inside a refresh layout. The constructor captures the top
 * inset, scroll state, a UI state snapshot and the click callbacks. composeRefresh renders them as
 * a LazyColumn whose first item is always the top double-card block, with a second cards-row item
 * added only when the state holds cards.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

class RefreshContent(
    private val topPadding: Dp,
    private val listState: LazyListState,
    private val uiState: CreateRecommendUiState,
    private val onPair: (String, String) -> Unit,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onText: (String) -> Unit,
) {
    @Composable
    fun composeRefresh(
        scope: BoxScope,
        state: RefreshLayoutState,
    ) {
        // The caller supplies the top inset, while the bottom padding and the gap between items
        // both use the dp_16 dimension resource.
        LazyColumn(
            Modifier.fillMaxSize(),
            listState,
            PaddingValues(
                top = topPadding,
                bottom = dimensionResource(R.dimen.dp_16),
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
        ) {
            item {
                // Arguments are positional, so the callbacks must stay in TopDoubleCards'
                // parameter order.
                TopDoubleCards(
                    uiState.banners,
                    uiState.showVotePlaza,
                    uiState.votePlazaTopCovers,
                    Modifier.padding(top = dimensionResource(R.dimen.dp_10)),
                    onPair,
                    onFirst,
                    onSecond,
                )
            }
            // With an empty cards list no row item is emitted, leaving only the top block.
            if (uiState.cards.isNotEmpty()) {
                item {
                    val cards = uiState.cards
                    RecommendCardsRow(cards, onText, onPair)
                }
            }
        }
    }
}
