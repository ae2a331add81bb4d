/*
 * Function that ignores its argument and always returns null.
 */
package com.solvotor.message.ui.interaction

private object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
