package com.solvotor.create.ui.heat

// Applies [mapper] to the item at the given list index
internal class DurationIndexKeyMapper(
    val mapper: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is negative or at least items.size.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
