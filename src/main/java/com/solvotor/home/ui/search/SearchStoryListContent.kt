/*
 * Draws the story results body: an empty placeholder when there are none, otherwise up to two
 * story rows, each passing its own story to onClick.
 */
package com.solvotor.home.ui.search

import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchStoryVO

class SearchStoryListContent(
    private val items: List<SearchStoryVO>,
    private val onClick: (SearchStoryVO) -> Unit,
) {

    @Composable
    fun Content() {
        if (items.isEmpty()) {
            SearchSectionEmpty()
        } else {
            // take(2) copes with shorter lists, so one story yields one row.
            items.take(2).forEach { item ->
                SearchStoryItem(
                    vo = item,
                    onClick = { onClick(item) },
                )
            }
        }
    }
}
