/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.solvotor.personal.ui.certified

class NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
