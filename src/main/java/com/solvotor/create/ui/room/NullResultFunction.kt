/*
 * Single shared function that ignores its argument and always returns null.
 */
package com.solvotor.create.ui.room

internal object NullResultFunction : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? {
        return null
    }
}
