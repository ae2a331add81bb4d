/*
 * Returns transform(list[index]); an index outside the list throws.
 */
package com.solvotor.create.ui.room.member

class ListItemMapper(private val transform: (Any?) -> Any?, private val list: List<Any?>) {
    fun getItem(index: Int): Any? = transform(list[index])
}
