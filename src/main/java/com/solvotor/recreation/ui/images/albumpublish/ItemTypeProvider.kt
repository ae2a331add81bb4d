package com.solvotor.recreation.ui.images.albumpublish

import com.solvotor.recreation.ui.post.WorkPostMediaItem

/** Content-type provider for the indexed list items; every item has a null content type. */
class ItemTypeProvider(
    private val items: List<WorkPostMediaItem>
) : (Int) -> Any? {
    /**
     * Indexing still throws for an out-of-range index before null is returned.
     */
    override fun invoke(index: Int): Any? = items[index].let { null }
}
