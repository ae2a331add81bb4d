/*
 * Ignores its argument and returns null on every call, like NoOpCallback.
 */
package com.solvotor.create.ui.room

object NullResultCallback : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
