/*
 * Wraps a mapper so that calling it with an index maps the item at that index; out-of-range
 * indexes throw.
 */
package com.solvotor.create.ui.vote

class IndexedItemMapper(private val mapper: (Int, Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return invokeIndexed(index)
    }

    fun invokeIndexed(index: Int): Any? {
        return mapper(index, items[index])
    }
}
