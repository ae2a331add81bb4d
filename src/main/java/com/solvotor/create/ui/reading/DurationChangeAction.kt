/*
 * Wraps a (Long) -> Unit callback in a class that forwards each value to it unchanged.
 */
package com.solvotor.create.ui.reading

internal class DurationChangeAction(
    private val callback: (Long) -> Unit
) : (Long) -> Unit {

    override fun invoke(encryptId: Long) = onDurationChanged(encryptId)

    fun onDurationChanged(encryptId: Long) {
        callback(encryptId)
    }
}
