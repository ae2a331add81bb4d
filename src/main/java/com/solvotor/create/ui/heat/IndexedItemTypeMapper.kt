package com.solvotor.create.ui.heat

// Applies [mapper] to the item at the given list index
internal class IndexedItemTypeMapper(
    val mapper: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    /**
     * items must hold at least index + 1 entries, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
