package com.solvotor.create.ui.heat

// Ignores its argument and always yields null
internal object NullResultFunction : (Any?) -> Nothing? {
    /**
     * A return type of Nothing? allows null as the only value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
