/*
 * Shared function that ignores its argument and always returns null.
 */
package com.solvotor.home.detail

object NullResultLambda : Function1<Any?, Nothing?> {
    override fun invoke(input: Any?): Nothing? = null
}
