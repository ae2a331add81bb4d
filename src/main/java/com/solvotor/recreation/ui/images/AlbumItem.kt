/*
 * Wraps one album cell for a lazy list: invoke must run inside a LazyItemScope, and it renders
 * PersonalImagesAlbumImage at a dimension-resource width and the given height.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.solvotor.resource.R

class AlbumItem(
    private val height: Dp,
    private val album: PersonalImagesAlbumUiModel,
    private val imageSize: Dp,
    private val onClick: (Int) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        scope.AlbumItemContent()
    }

    @Composable
    private fun LazyItemScope.AlbumItemContent() {
        val albumWidth = dimensionResource(R.dimen.dp_174)
        // The click reports index 0, while paired rows report 1 and up (index * 2 + 1, index * 2 +
        // 2).
        PersonalImagesAlbumImage(album, imageSize, { onClick(0) }, Modifier.width(albumWidth).height(height))
    }
}
