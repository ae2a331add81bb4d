package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.runtime.MutableState
import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel

// Reports the new order only when a drag was started and the order differs from the stored one.
class DragEndHandler(
    private val onSelectionChanged: (List<PersonalImagesAlbumUiModel>) -> Unit,
    private val albums: MutableState<List<PersonalImagesAlbumUiModel>>,
    private val mediaIds: MutableState<List<Long>>
) : () -> Unit {
    override fun invoke() {
        val newId = albums.value.map { it.id }
        // An empty snapshot means no drag was recorded, or there were no albums. Ids are compared
        // in order, so only a changed order is reported.
        if (mediaIds.value.isNotEmpty() && newId != mediaIds.value) {
            onSelectionChanged(albums.value)
        }
        // Always cleared, so a later end without a new start reports nothing.
        mediaIds.value = emptyList()
    }
}
