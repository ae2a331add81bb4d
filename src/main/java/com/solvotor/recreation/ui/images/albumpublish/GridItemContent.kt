/*
 * Renders one cell of the reorderable album grid, chosen by index. renderItem looks the model up
 * in items and wraps it in ReorderableItem keyed by the album id. It hands the shared albums and
 * mediaIds states and the callbacks to ReorderableItemContent, which draws the cell and handles
 * the drag.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyGridState

class GridItemContent(
    private val items: List<PersonalImagesAlbumUiModel>,
    private val reorderState: ReorderableLazyGridState,
    private val selected: Boolean,
    private val height: Float,
    private val albums: MutableState<List<PersonalImagesAlbumUiModel>>,
    private val onSelectionChanged: (List<PersonalImagesAlbumUiModel>) -> Unit,
    private val mediaIds: MutableState<List<Long>>,
    private val onItemClick: (PersonalImagesAlbumUiModel) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, since an index out of range throws.
        val item = items[index]
        with(scope) {
            // Reordering is switched on for this cell only while selected is true.
            ReorderableItem(
                reorderState,
                item.id,
                enabled = selected
            ) { isDragging ->
                ReorderableItemContent(
                    height = height,
                    selected = selected,
                    albums = albums,
                    onSelectionChanged = onSelectionChanged,
                    mediaIds = mediaIds,
                    item = item,
                    onItemClick = onItemClick
                ).DraggableItem(this, isDragging)
            }
        }
    }
}
