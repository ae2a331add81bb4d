/*
 * Turns a list index into that item's content type via the given function.
 */
package com.solvotor.personal.ui.center

internal class ItemTypeMapper(
    private val typeMapper: ((Any?) -> Any?),
    private val items: List<Any?>
) {
    fun mapItem(index:Int): Any? = typeMapper(items[index])
}
