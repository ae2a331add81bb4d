package com.solvotor.publish.ui

// Every item shares the same (null) content type.
internal class NullItemContentType(
    private val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * Reads the item only so an out-of-range index throws; the result is discarded.
     */
    override fun invoke(index: Int): Any? { items[index]; return null }
}
