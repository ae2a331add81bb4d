/*
 * Renders one story row for a lazy list. The index picks a StoryItem from the held list, and the
 * row fills the width, gets vertical padding and reports taps through onItemClick.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.solvotor.personal.ui.StoryItem
import com.solvotor.resource.R

internal class LazyItemContent(
    private val items: List<StoryItem>,
    private val onItemClick: (StoryItem) -> Unit,
) {
    @Composable
    internal fun LazyItemScope.content(index: Int) {
        // The index must lie within items; an out-of-range index throws.
        val item = items[index]
        PersonalCoCreatedStoryListItem(
            story = item,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(id = R.dimen.dp_8))
                .clickable(onClick = { onItemClick(item) })
        )
    }
}
