/*
 * Renders one lazy-list row of up to two albums from pre-grouped pairs, using
 * PersonalImagesAlbumColumn.
 */
package com.solvotor.recreation.ui.images

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.solvotor.resource.R

class PairedItemRow(
    private val rows: List<List<PersonalImagesAlbumUiModel>>,
    private val widthDp: Dp,
    private val spacingDp: Dp,
    private val paddingDp: Dp,
    private val onClick: (Int) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val pair = rows[index]
        // first() throws on an empty group, and a missing second album is null.
        val left = pair.first()
        val right = pair.getOrNull(1)
        val smallImageSize = dimensionResource(R.dimen.dp_88)
        // Row 0 yields click indices 1 and 2, and row 1 yields 3 and 4.
        PersonalImagesAlbumColumn(left, right, smallImageSize, widthDp, spacingDp, paddingDp, index * 2 + 1, index * 2 + 2, onClick)
    }
}
