package com.solvotor.create.ui.heat

// Ignores its argument and always yields null
internal object DiscardArgNullFunction : (Any?) -> Nothing? {
    /**
     * Behaves like NullResultFunction: any argument, including null, gives null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
