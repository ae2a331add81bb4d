/*
 * Maps an index to the non-null value the selector gives for the list item at that index.
 */
package com.solvotor.personal.ui

private class ItemKeyMapper<Item>(
    private val keyOf: (Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    fun mapAt(index: Int): Any = keyOf(items[index])

    override fun invoke(index: Int): Any {
        return mapAt(index)
    }
}
