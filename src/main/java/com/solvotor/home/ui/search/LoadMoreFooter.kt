/*
 * Draws the footer of a paged list from the state given at construction: a full-width loading
 * indicator while more items load, a grey no-more-data line at the end, and nothing otherwise.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.ListState.LoadMoreState
import com.solvotor.ui.widget.FooterLoading as footerLoading
import com.solvotor.ui.widget.FooterNoMore as footerNoMore

/**
 * 列表加载尾提示
 *
 * @param state 列表状态
 */
class LoadMoreFooter(private val state: ListState) {
    @Composable
    fun LazyItemScope.Content() {
        // Any state other than these two leaves the footer empty, so it takes no space in the
        // list.
        if (state == LoadMoreState.LoadingMore) {
            footerLoading(modifier = Modifier.fillMaxWidth())
        } else if (state == LoadMoreState.LoadMoreNoMoreData) {
            // The text and the divider share one grey.
            footerNoMore(
                text = "暂时没有更多数据了",
                modifier = Modifier.fillMaxWidth(),
                textColor = Color(0xFFBFBFBF),
                dividerColor = Color(0xFFBFBFBF)
            )
        }
    }
}
