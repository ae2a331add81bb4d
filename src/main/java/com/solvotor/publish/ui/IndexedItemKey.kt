/*
 * Builds a lazy list item key by passing the index and items[index] to keyOf.
 */
package com.solvotor.publish.ui

internal class IndexedItemKey(
    private val keyOf: (Int, Any?) -> Any,
    private val items: List<*>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = keyOf(index, items[index])
}
