/*
 * Draws one row of a lazy list of stories, where each row is a list of StoryItems laid out side by
 * side with a fixed spacing. Every item in a row gets an equal share of the width. A tap always
 * sends the story's id, status, type and thumbnail to the view model as an OnStoryClick event. A
 * long press only logs the id and calls onItemClicked when the item's status is 1. A row with a
 * single item is padded so that its item keeps the same width as in a two-item row.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.solvotor.common.utils.AppLogger

private class OtherTabRowRenderer(
    private val rows: List<List<StoryItem>>,
    private val spacing: Dp,
    private val onItemClicked: (StoryItem) -> Unit,
    private val vm: OtherPersonalVM,
) {
    @Composable
    fun renderRowItem(scope: LazyItemScope, index: Int) {
        // The index must lie within rows, or the lookup throws.
        val row = rows[index]

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top,
        ) {
            for (item in row) {
                // Each item has weight 1, so n items split the width left after the gaps. For
                // example, two items each get half of the width minus one spacing gap.
                OtherStoryListItem(
                    item,
                    modifier = Modifier
                        .weight(1f)
                        .combinedClickable(
                            onLongClick = {
                                if (item.status != 1L) {
                                    // A long press on any status other than exactly 1 returns
                                    // here, without logging and without calling onItemClicked.
                                    return@combinedClickable
                                }
                                AppLogger.debug(
                                    tag = "OtherPersonalScreen",
                                    message = item.id.toString(),
                                )
                                onItemClicked(item)
                            },
                            onClick = {
                                vm.onEvent(
                                    PersonalEvent.OnStoryClick(
                                        storyId = item.id,
                                        status = item.status,
                                        type = item.type,
                                        cover = item.thumbnailUrl,
                                    )
                                )
                            }
                        ),
                )
            }

            // The weighted spacer takes the empty slot, so the lone item gets the same (width −
            // spacing) / 2 share it would have beside a second item.
            if (row.size == 1) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
