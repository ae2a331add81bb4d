/*
 * Turns a list index into a key by applying keySelector to that item.
 */
package com.solvotor.recreation.ui.videofeed.component

internal class ItemKeyMapper(
    private val keySelector: (Any) -> Any,
    private val items: List<Any>
) {
    fun transformItem(index: Int): Any {
        return keySelector(items[index])
    }
}
