/*
 * Turns an item list and a selector into an index function that returns the selector's value,
 * which may be null.
 */
package com.solvotor.personal.ui

private class ItemContentTypeMapper<Item>(
    private val keyOf: (Item) -> Any?,
    private val items: List<Item>,
) : (Int) -> Any? {
    fun mapAt(index: Int): Any? = keyOf(items[index])

    override fun invoke(index: Int): Any? {
        return mapAt(index)
    }
}
