/*
 * Maps a list index to a transformed element, so the object can be used wherever an (Int) -> Any?
 * is expected.
 */
package com.solvotor.create.ui.dynamic

class DynamicListIndexMapper(private val mapper: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    fun mapItem(index: Int): Any? {
        // An index outside 0 until items.size throws IndexOutOfBoundsException from List.get.
        return mapper(items[index])
    }
    override fun invoke(index: Int): Any? {
        return mapItem(index)
    }
}
