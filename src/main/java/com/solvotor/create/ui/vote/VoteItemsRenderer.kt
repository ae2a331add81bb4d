/*
 * Draws one lazy-list row by index: it fetches the VoteItem2, reads the card balance from state
 * and passes both, with the callbacks, to renderMyVoteCard.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class VoteItemsRenderer(private val items: List<VoteItem2>, private val state: VoteListState, private val onItemAction: (Int, VoteItem2) -> Unit, private val onItemDetail: (VoteItem2) -> Unit, private val onAction: () -> Unit, private val onItemClick: (VoteItem2) -> Unit) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val unread = state.getVoteCardBalanceValue()
        // Keyed on the callback and the item, so recompositions reuse one action until either
        // changes.
        val onClick = remember(onItemClick, item) { ItemClickAction(onItemClick, item) }
        renderMyVoteCard(item = item, index = index, unread = unread, onAction = onItemAction, onItemDetail = onItemDetail, onFollowClick = onAction, onClick = onClick)
    }
}
