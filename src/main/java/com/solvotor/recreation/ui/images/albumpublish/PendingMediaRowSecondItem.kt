/*
 * Renders the second add-media item in the pending media row, passing the stored onAddMedia
 * callback unchanged to MediaAlbumAddMediaItem.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** MediaAlbumPendingMediaRow 中转发 `onAddMedia` 的第二处添加媒体项。 */
class PendingMediaRowSecondItem(
    private val onAddMedia: () -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        MediaAlbumAddMediaItem(onAddMedia)
    }
}
