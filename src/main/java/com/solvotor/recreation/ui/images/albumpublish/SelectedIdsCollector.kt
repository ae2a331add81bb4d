package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel

// Stores the album order as it was when the drag started.
class SelectedIdsCollector(
    private val albums: MutableState<List<PersonalImagesAlbumUiModel>>,
    private val mediaIds: MutableState<List<Long>>
) : (Offset) -> Unit {
    /**
     * The offset is ignored. A non-empty snapshot marks a drag in progress for DragEndHandler.
     */
    override fun invoke(offset: Offset) {
        mediaIds.value = albums.value.map { it.id }
    }
}
