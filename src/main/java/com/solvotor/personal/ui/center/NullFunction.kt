/*
 * A function object that ignores its argument and always returns null.
 */
package com.solvotor.personal.ui.center

object NullFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
