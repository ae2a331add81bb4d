package com.solvotor.create.ui.vote

class ItemContentTypeFn(
    private val items: List<VoteSquareItem>,
) {
    // All items share one content type.
    fun contentTypeAt(index: Int): Any? {
        // The lookup only checks bounds. An index outside the list throws, and the item itself is
        // never used.
        items[index]
        return null
    }
}
