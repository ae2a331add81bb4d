/*
 * Turns an index-and-item key selector into an index-only function over the given list.
 */
package com.solvotor.publish.ui

class ItemIndexAdapter(
    private val keySelector: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keySelector(index, items[index])
    }
}
