package com.solvotor.personal.ui.work

/**
 * Produces the lazy-list key for the item at a given index.
 */
class ListItemRenderer(
    private val renderFn: (Int, WorkChapterWindowItem) -> Any,
    private val items: List<WorkChapterWindowItem>
) {
    fun renderItem(index: Int): Any {
        // The index must be within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        return renderFn(index, item)
    }
}
