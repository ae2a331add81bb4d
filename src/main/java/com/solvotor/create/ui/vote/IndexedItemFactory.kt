package com.solvotor.create.ui.vote

class IndexedItemFactory(
    private val keyOf: (Int, VoteItem) -> Any,
    private val items: List<VoteItem>,
) {
    /**
     * Passes the position along with the item; an index outside the list throws.
     */
    fun keyAt(index: Int): Any = keyOf(index, items[index])
}
