/*
 * Renders one vote square row in a lazy list from the item at an index, passing the state's vote
 * card balance and the row callbacks to VoteListItem.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class IndexedItemContent(
    private val items: List<VoteSquareItem>,
    private val state: CreateVoteSquareUiState,
    private val onVote: (VoteSquareItem, Int) -> Unit,
    private val onPick: (Int) -> Unit,
    private val onSecond: (VoteSquareItem, Int) -> Unit,
    private val onItemClick: (VoteSquareItem) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        val balance = state.voteCardBalance
        // Keyed on the callback and the item, so the click wrapper is rebuilt only when either of
        // them changes.
        val cardClick = remember(onItemClick, item) { ItemClickAction(onItemClick, item) }
        VoteListItem(
            item = item,
            votePoints = balance,
            onVote = onVote,
            onPick = onPick,
            onSecond = onSecond,
            onItemClick = cardClick::run,
        )
    }
}
