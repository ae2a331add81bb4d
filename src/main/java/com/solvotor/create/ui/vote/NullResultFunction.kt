/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.solvotor.create.ui.vote

object NullResultFunction : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? = null
}
