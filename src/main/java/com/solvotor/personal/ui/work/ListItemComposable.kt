/*
 * Draws the chapter at a list index as a full-width ReaderChapterBlock inside a lazy list item,
 * with a bottom gap taken from a dimension resource.
 */
package com.solvotor.personal.ui.work

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.solvotor.resource.R

/**
 * Renders one chapter block of the lazy list with bottom spacing.
 */
class ListItemComposable(
    private val items: List<WorkChapterWindowItem>
) {
    @Composable
    fun LazyItemScope.renderListItem(i: Int) {
        // Indexing throws if i is outside items, so callers must pass an index from this same
        // list.
        val item = items[i]
        val modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.dp_24))
        return ReaderChapterBlock(chapter = item, modifier = modifier)
    }
}
