/*
 * Turns a key function of index and item into a key lookup by index alone.
 */
package com.solvotor.personal.ui.certified

class IndexedKeyProvider(
    private val keyFunction: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyFunction(index, items[index])
    }
}
