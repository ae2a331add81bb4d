/*
 * Shows story items in a two-column lazy grid drawn inside a Box. refreshContent sets the grid's
 * padding, spacing and nested scroll connection, then calls buildItems to emit one
 * PersonalStoryListItem per story. A tap always goes to onItemInvoke. A long press goes to
 * onItemSelect only when the tab index is 1 and the story's status is 1.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource

import com.solvotor.common.utils.AppLogger
import com.solvotor.personal.ui.StoryItem
import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

class PersonalGridContent(
    private val items: List<StoryItem>,
    private val tabIndex: Int,
    private val onItemSelect: (StoryItem) -> Unit,
    private val onItemInvoke: (StoryItem) -> Unit,
) {
    /**
     * The parameters shadow the class properties of the same names. refreshContent passes those
     * properties in, so the values are the same either way.
     */
    private fun LazyGridScope.buildItems(
        items: List<StoryItem>,
        tabIndex: Int,
        onItemSelect: (StoryItem) -> Unit,
        onItemInvoke: (StoryItem) -> Unit
    ) {
        // Each story becomes one grid cell. With two columns, five stories fill three rows, and
        // the last row holds one cell.
        items(
            items = items,
        ) { item ->
            PersonalStoryListItem(
                story = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onLongClick = {
                            // Long press only selects on tab 1 for works whose status is 1
                            if (tabIndex == 1 && item.status == 1L) {
                                AppLogger.debug("PersonalScreen", item.id.toString())
                                onItemSelect(item)
                            }
                        },
                        onClick = {
                            onItemInvoke(item)
                        }
                    )
            )
        }
    }

    /**
     * As a BoxScope extension, this can only be called from inside a Box content lambda.
     */
    @Composable
    fun BoxScope.refreshContent(state: RefreshLayoutState) {
        // GridCells.Fixed(2) divides the width left after the side padding and the horizontal gap
        // into two equal columns. Scroll deltas pass through PersonalListNestedScrollConnection
        // before and after the grid consumes them.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.nestedScroll(PersonalListNestedScrollConnection()),
            contentPadding = PaddingValues(
                start = dimensionResource(id = R.dimen.dp_20),
                top = dimensionResource(id = R.dimen.dp_8),
                end = dimensionResource(id = R.dimen.dp_20),
                bottom = dimensionResource(id = R.dimen.dp_16)
            ),
            verticalArrangement = Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.dp_12)
            ),
            horizontalArrangement = Arrangement.spacedBy(space = dimensionResource(id = R.dimen.dp_6)),
            content = {
                buildItems(
                    items = items,
                    tabIndex = tabIndex,
                    onItemSelect = onItemSelect,
                    onItemInvoke = onItemInvoke
                )
            }
        )
    }
}
