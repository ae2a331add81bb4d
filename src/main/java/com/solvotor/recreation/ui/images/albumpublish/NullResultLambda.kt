/*
 * Shared function that ignores its argument and always returns null.
 */
package com.solvotor.recreation.ui.images.albumpublish

object NullResultLambda : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return null
    }
}
