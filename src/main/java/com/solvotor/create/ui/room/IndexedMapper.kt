/*
 * Maps a numeric index, truncated to Int, to mapper applied to the list item at that position.
 */
package com.solvotor.create.ui.room

private class IndexedMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())
    operator fun invoke(index: Int) = mapper(items[index])
}
