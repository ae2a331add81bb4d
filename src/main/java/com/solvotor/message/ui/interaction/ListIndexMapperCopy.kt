/*
 * Maps a list position to the transformed element at that position.
 */
package com.solvotor.message.ui.interaction

private class ListIndexMapperCopy(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws IndexOutOfBoundsException.
        return transform(items[index])
    }
}
