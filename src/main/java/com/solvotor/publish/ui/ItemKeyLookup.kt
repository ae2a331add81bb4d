package com.solvotor.publish.ui

// Content type per item: every item shares the default null type
class ItemKeyLookup(
    private val items: List<PaintingStyleUiModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Still indexes the list, so an out-of-range index throws.
        items[index]
        return null
    }
}
