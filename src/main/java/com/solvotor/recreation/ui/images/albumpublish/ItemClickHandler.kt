/*
 * Binds one album to the click callback, so a handler with no arguments passes that album to
 * onItemClick.
 */
package com.solvotor.recreation.ui.images.albumpublish

import com.solvotor.recreation.ui.images.PersonalImagesAlbumUiModel

class ItemClickHandler(
    private val onItemClick: (PersonalImagesAlbumUiModel) -> Unit,
    private val item: PersonalImagesAlbumUiModel
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
