/*
 * Renders the user results as a section card that previews at most two users, with the card's
 * action wired to onLoadMore so the full list can be opened.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchUserVO

class SearchUserSectionItem(
    private val onLoadMore: () -> Unit,
    private val items: List<SearchUserVO>,
    private val onClick: (SearchUserVO) -> Unit,
) {

    @Composable
    fun LazyItemScope.renderItem() {
        // showMore is false for an empty list, and the card then holds only the empty placeholder.
        SearchSectionCard(
            title = "相关用户",
            onClick = onLoadMore,
            showMore = items.isNotEmpty(),
        ) {
            if (items.isEmpty()) {
                SearchSectionEmpty()
            } else {
                // Only the first two users are shown: with five users, two rows appear and the
                // rest are reached through onLoadMore.
                items.take(2).forEach { item ->
                    SearchUserItem(
                        vo = item,
                        onClick = { onClick(item) },
                    )
                }
            }
        }
    }
}
