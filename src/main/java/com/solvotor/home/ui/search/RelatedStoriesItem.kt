/*
 * Wraps stories in a titled section card as one lazy-list item, routing card clicks to onMore and
 * story clicks to onStoryClick.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvotor.common.model.vo.SearchStoryVO

@Suppress("FunctionName")
class RelatedStoriesItem(
    private val onMore: () -> Unit,
    private val stories: List<SearchStoryVO>,
    private val onStoryClick: (SearchStoryVO) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        SearchSectionCard(
            title = "相关故事",
            onClick = onMore,
            showMore = stories.isNotEmpty(),
            content = { SearchStoryListContent(items = stories, onClick = onStoryClick).Content() }
        )
    }
}
