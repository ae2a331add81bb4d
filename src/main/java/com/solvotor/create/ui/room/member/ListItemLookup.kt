/*
 * Applies transform to the element at index; out-of-range access throws.
 */
package com.solvotor.create.ui.room.member

class ListItemLookup(private val transform: (Any?) -> Any?, private val list: List<Any?>) {
    fun getItem(index: Int): Any? = transform(list[index])
}
