package com.solvotor.personal.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.solvotor.personal.ui.MediaWork
import com.solvotor.resource.R

internal class LazyItemContent(
    private val items: List<MediaWork>,
    private val onItemClick: (MediaWork) -> Unit,
) {
    @Composable
    internal fun LazyItemScope.content(index: Int) {
        // index must lie in 0 until items.size; any other value throws IndexOutOfBoundsException.
        val item = items[index]
        // padding comes before clickable, so the 8 dp vertical gap around each row does not
        // respond to taps.
        item.showPersonalCoCreatedStoryListItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(id = R.dimen.dp_8))
                .clickable(onClick = { onItemClick(item) })
        )
    }
}
