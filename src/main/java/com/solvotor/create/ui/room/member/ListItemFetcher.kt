/*
 * Looks up list[index] and passes it through transform; bad indexes throw.
 */
package com.solvotor.create.ui.room.member

class ListItemFetcher(private val transform: (Any?) -> Any?, private val list: List<Any?>) {
    fun getItem(index: Int): Any? = transform(list[index])
}
