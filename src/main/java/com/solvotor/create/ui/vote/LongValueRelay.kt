/*
 * Holds a Long callback and invokes it unchanged on each forwarded value.
 */
package com.solvotor.create.ui.vote

class LongValueRelay(
    private val callback: (Long) -> Unit
) {
    fun forwardLongValue(value: Long) {
        callback(value)
    }
}
