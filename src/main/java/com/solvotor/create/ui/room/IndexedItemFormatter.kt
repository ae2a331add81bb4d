/*
 * Maps an index to transform(items[index]); an out-of-range index makes the list throw.
 */
package com.solvotor.create.ui.room

class IndexedItemFormatter(
    val transform: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
