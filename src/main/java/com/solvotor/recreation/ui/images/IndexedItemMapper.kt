/*
 * A function object that returns transform(index, items[index]); an out-of-range index throws.
 */
package com.solvotor.recreation.ui.images

class IndexedItemMapper(
    private val transform: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(index, items[index])
    }
}
