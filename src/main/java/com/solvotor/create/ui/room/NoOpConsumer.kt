/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.solvotor.create.ui.room

private object NoOpConsumer : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
