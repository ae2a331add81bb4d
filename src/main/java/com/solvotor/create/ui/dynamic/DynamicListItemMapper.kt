/*
 * Turns an index into mapper applied to that list element, usable as an (Int) -> Any? function.
 */
package com.solvotor.create.ui.dynamic

class DynamicListItemMapper(private val mapper: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    fun mapItem(index: Int): Any? {
        // For items [a, b] and index 1, both mapItem and invoke return mapper(b).
        return mapper(items[index])
    }
    override fun invoke(index: Int): Any? {
        return mapItem(index)
    }
}
