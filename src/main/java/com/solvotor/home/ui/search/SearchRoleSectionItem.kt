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
        SearchCategoryBlock(
            title = "相关角色",
            onLoadMore = onLoadMore,
            hasMore = items.isNotEmpty(),
        ) {
            if (items.isEmpty()) {
                SearchEmptyPlaceholder()
            } else {
                // At most the first two roles are shown; the rest are not rendered in this block.
                items.take(2).forEach { item ->
                    SearchRoleItem(
                        item = item,
                        onClick = { onClick(item) },
                    )
                }
            }
        }
    }
}
