/*
 * Shows a list of StoryItem as a single-column lazy list, with each row drawn by
 * PersonalStoryListItem. A tap on a row passes its item to onItemClick. Rows have no long-press
 * handling and no filtering by tab or status.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource

import com.solvotor.personal.ui.StoryItem
import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

// ========================== 列表 ==========================

class PersonalStoryListRefreshContent(
    private val items: List<StoryItem>,
    private val onItemClick: (StoryItem) -> Unit
) {
    /**
     * The scope and state parameters are not read, so refresh state does not change the rows.
     */
    @Composable
    fun renderContent(scope: BoxScope, state: RefreshLayoutState) {
        // The empty NestedScrollConnection consumes nothing, so scroll deltas reach any
        // nested-scroll parent unchanged.
        LazyColumn(
            modifier = Modifier.nestedScroll(object : NestedScrollConnection {}),
            contentPadding = PaddingValues(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_8),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_16)
            )
        ) {
            // Rows keep list order; an empty list draws nothing but the content padding.
            items(items) {
                PersonalStoryListItem(story = it, modifier = Modifier.clickable { onItemClick(it) })
            }
        }
    }
}
