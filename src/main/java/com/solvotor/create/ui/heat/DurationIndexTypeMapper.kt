package com.solvotor.create.ui.heat

// Applies [mapper] to the item at the given list index
internal class DurationIndexTypeMapper(
    val mapper: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The result depends only on the item, so equal items at different indices map alike.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
