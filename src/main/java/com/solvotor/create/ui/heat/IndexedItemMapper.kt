package com.solvotor.create.ui.heat

// Applies [mapper] to the item at the given list index
internal class IndexedItemMapper(
    val mapper: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException unless index is within items.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
