package com.solvotor.personal.ui.work

/**
 * Content type for the item at a given index; no type is assigned.
 */
class ItemKeyProvider(
    private val items: List<WorkChapterWindowItem>
) {
    fun itemKeyAt(i: Int): Any? {
        // Indexing still throws for an out-of-range i, even though null is returned.
        items[i]
        return null
    }
}
