package com.solvotor.message.ui

/**
 * A single shared function that ignores its argument and returns null.
 */
object NullResultFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
