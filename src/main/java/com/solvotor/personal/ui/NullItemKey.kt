/*
 * A shared function object that ignores its argument and always returns null.
 */
package com.solvotor.personal.ui

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
