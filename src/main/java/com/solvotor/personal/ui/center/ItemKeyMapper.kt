/*
 * Turns a list index into that item's key via the given function.
 */
package com.solvotor.personal.ui.center

internal class ItemKeyMapper(
    private val keyMapper: ((Any?) -> Any?),
    private val items: List<Any?>
) {
    fun mapItem(index:Int): Any? = keyMapper(items[index])
}
