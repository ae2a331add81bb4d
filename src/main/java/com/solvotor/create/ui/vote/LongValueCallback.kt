/*
 * Wraps a Long callback so it can be passed as an object.
 */
package com.solvotor.create.ui.vote

class LongValueCallback(
    private val callback: (Long) -> Unit
) {
    fun forwardLong(value: Long) {
        callback(value)
    }
}
