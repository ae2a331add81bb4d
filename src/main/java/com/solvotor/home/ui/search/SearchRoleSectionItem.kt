/*
 * Renders the role results as a section card that previews at most two roles, with the card's
 * action wired to onLoadMore so the full list can be opened.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchRoleVO

class SearchRoleSectionItem(
    private val onLoadMore: () -> Unit,
    private val items: List<SearchRoleVO>,
    private val onClick: (SearchRoleVO) -> Unit,
) {

    @Composable
    fun LazyItemScope.renderItem() {
        // showMore is false for an empty list, and the card then holds only the empty placeholder.
        SearchSectionCard(
            title = "相关角色",
            onClick = onLoadMore,
            showMore = items.isNotEmpty(),
        ) {
            if (items.isEmpty()) {
                SearchSectionEmpty()
            } else {
                // Only the first two roles are shown: with five roles, two rows appear and the
                // rest are reached through onLoadMore.
                items.take(2).forEach { item ->
                    SearchRoleItem(
                        vo = item,
                        onClick = { onClick(item) },
                    )
                }
            }
        }
    }
}
