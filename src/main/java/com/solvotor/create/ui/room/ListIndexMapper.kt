/*
 * Applies mapper to the list element at a numeric index, so an index can be passed wherever a
 * one-argument function is expected.
 */
package com.solvotor.create.ui.room

internal class ListIndexMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {

    fun mapItem(index: Int): Any? {
        return mapper(items[index])
    }

    override fun invoke(value: Any?): Any? {
        // Fractions truncate through toInt, and a non-Number value throws on the cast.
        return mapItem((value as Number).toInt())
    }
}
