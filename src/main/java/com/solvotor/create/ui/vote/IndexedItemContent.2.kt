/*
 * Adapts a two-argument item lambda to an index-only function by passing items[index] along with
 * the index.
 */
package com.solvotor.create.ui.vote

internal class IndexedItemContent(
    private val invokeFn: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = invokeFn(index, items[index])
}
