/*
 * Turns an item list and a content function into a per-index lookup that passes the content
 * function both the index and the item.
 */
package com.solvotor.create.ui.reading

internal class IndexedItemProvider(
    private val itemContent: (Int, Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int) = itemAt(index)

    fun itemAt(index: Int) = itemContent(index, items[index])
}
