/*
 * A function object that reads items[index], which throws when out of range, then returns null.
 */
package com.solvotor.recreation.ui.images

class NullItemLookup(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
