/*
 * Renders one pending media entry of an indexed lazy list: it reads the item at the given index
 * and gives the item view a remove callback bound to that index as its click handler.
 */
package com.solvotor.recreation.ui.images.albumpublish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvotor.recreation.ui.post.WorkPostMediaItem

/**
 * 待发布媒体行中 `itemsIndexed` 的单项渲染逻辑。
 */
class IndexedMediaItemContent(
    private val pendingMediaItems: List<WorkPostMediaItem>,
    private val onRemove: (Int) -> Unit
) {
    @Composable
    fun itemContent(scope: LazyItemScope, index: Int) {
        val item = pendingMediaItems[index]
        // Keyed on onRemove and index, so recomposition reuses the same callback object until
        // either one changes.
        val fallbackOnRemove = remember(onRemove, index) {
            IndexedRemoveCallback(onRemove = onRemove, index = index)
        }
        MediaAlbumPendingMediaItemView(
            item = item,
            onClick = fallbackOnRemove
        )
    }
}
