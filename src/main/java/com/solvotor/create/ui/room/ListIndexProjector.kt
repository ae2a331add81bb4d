/*
 * Maps a numeric index to mapper's result for the element of items at that index.
 */
package com.solvotor.create.ui.room

internal class ListIndexProjector(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {

    fun mapItem(index: Int): Any? {
        return mapper(items[index])
    }

    override fun invoke(value: Any?): Any? {
        // An index outside items makes the list lookup throw.
        return mapItem((value as Number).toInt())
    }
}
