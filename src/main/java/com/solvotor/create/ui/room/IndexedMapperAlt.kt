/*
 * Same index-to-item mapping: the argument must be a Number, e.g. 2.9 becomes index 2 before
 * mapper runs.
 */
package com.solvotor.create.ui.room

private class IndexedMapperAlt(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())
    operator fun invoke(index: Int) = mapper(items[index])
}
