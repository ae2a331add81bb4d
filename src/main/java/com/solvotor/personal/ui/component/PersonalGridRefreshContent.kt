/*
 * Shows a list of StoryItem as a two-column lazy grid, with each cell drawn by
 * PersonalStoryListItem. A tap on any cell passes its item to onWorkClick. A long press passes the
 * item to onCoCreatedClick only when tab is 1 and the item's status is 1L; otherwise a long press
 * does nothing. The grid's layout depends only on items and dimension resources.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource

import com.solvotor.common.utils.AppLogger
import com.solvotor.personal.ui.StoryItem
import com.solvotor.resource.R
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState

// ========================== 网格 ==========================

class PersonalGridRefreshContent(
    private val items: List<StoryItem>,
    private val tab: Int,
    private val onCoCreatedClick: (StoryItem) -> Unit,
    private val onWorkClick: (StoryItem) -> Unit
) {
    /**
     * Neither scope nor state is read in the body, so the refresh layout's state has no effect on
     * what the grid draws.
     */
    @Composable
    fun renderContent(scope: BoxScope, state: RefreshLayoutState) {
        // The empty NestedScrollConnection keeps its default callbacks, which consume no scroll or
        // fling, so nested scroll deltas pass on to any parent. GridCells.Fixed(2) splits the
        // width left after start/end padding and the horizontal spacing into two equal columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.nestedScroll(object : NestedScrollConnection {}),
            contentPadding = PaddingValues(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_8),
                end = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_16)
            ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
        ) {
            // Cells follow the list order, filling left then right in each row; an odd count
            // leaves the last row half filled, and an empty list draws only the padding.
            items(items) { it ->
                PersonalStoryListItem(
                    story = it, modifier = Modifier
                        .fillMaxWidth() // 占满整个 Grid 的单元格
                        .combinedClickable(
                            onClick = {
                                onWorkClick(it)
                            },
                            onLongClick = {
                                if (tab == 1 && it.status == 1L) {
                                    // Reached only when both conditions hold: an item with status
                                    // 1L on tab 1 is logged by id and forwarded. The same item on
                                    // tab 0, or a status 0L item on tab 1, ignores the long press,
                                    // though a tap still calls onWorkClick.
                                    AppLogger.debug("PersonalScreen", "${it.id}")
                                    onCoCreatedClick(it)
                                }
                            })
                )
            }
        }
    }
}
