package com.solvotor.personal.ui.certified

/**
 * A null key lets the lazy list fall back to position-based keys.
 */
class NullKeyProvider(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is still read so that an invalid index fails here
        items[index]
        return null
    }
}
