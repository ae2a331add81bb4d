/*
 * Returns a null content type for every index, after reading items[index].
 */
package com.solvotor.recreation.ui.videofeed.component

internal class ContentTypeProvider(
    private val items: List<Any?>
) {
    fun contentTypeOf(index: Int): Any? {
        items[index]
        return null
    }
}
