/*
 * Produces a lazy list key for an index from that index's vote square item.
 */
package com.solvotor.create.ui.vote

class IndexedItemFactory(
    private val keyOf: (Int, VoteSquareItem) -> Any,
    private val items: List<VoteSquareItem>,
) {
    fun keyAt(index: Int): Any = keyOf(index, items[index])
}
