/*
 * Builds a lazy-list key for an index by looking up that item and passing the index and item to
 * keyOf.
 */
package com.solvotor.recreation.ui.images.albumpublish

import com.solvotor.recreation.ui.post.WorkPostMediaItem

/** `itemsIndexed` 列表项的 key 工厂。 */
class ItemKeyProvider(
    private val keyOf: (Int, WorkPostMediaItem) -> Any,
    private val items: List<WorkPostMediaItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(index, items[index])
}
