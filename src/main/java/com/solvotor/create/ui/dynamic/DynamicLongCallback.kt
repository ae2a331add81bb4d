/*
 * Wraps a Long callback as a (Long) -> Unit; calling invoke or dispatch forwards the value
 * unchanged.
 */
package com.solvotor.create.ui.dynamic

class DynamicLongCallback(private val onLong: (Long) -> Unit) : (Long) -> Unit {
    fun dispatch(reply: Long) {
        onLong(reply)
    }
    override fun invoke(reply: Long) {
        dispatch(reply)
    }
}
