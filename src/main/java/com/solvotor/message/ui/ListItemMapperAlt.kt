/*
 * Maps an index to the transformed list item; out-of-range indexes throw
 * IndexOutOfBoundsException.
 */
package com.solvotor.message.ui

class ListItemMapperAlt<T : Any>(
    private val transform: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return transform(items[index])
    }
}
