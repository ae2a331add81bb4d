/*
 * Returns transform applied to list[index]; an out-of-range index throws.
 */
package com.solvotor.create.ui.room.member

class ListIndexMapper(private val transform: (Any?) -> Any?, private val list: List<Any?>) {
    fun getItem(index: Int): Any? = transform(list[index])
}
