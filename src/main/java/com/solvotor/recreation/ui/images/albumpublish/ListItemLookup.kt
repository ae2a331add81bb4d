/*
 * Returns mapper applied to items[index]; an index out of range throws.
 */
package com.solvotor.recreation.ui.images.albumpublish

class ListItemLookup(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
