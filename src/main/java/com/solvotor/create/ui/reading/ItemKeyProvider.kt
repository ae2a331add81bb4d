package com.solvotor.create.ui.reading

internal class ItemKeyProvider(
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int) = keyAt(index)

    // Reads the item at the index but gives no value for it.
    fun keyAt(index: Int): Any? {
        // An index out of range throws here instead of returning null.
        items[index]
        return null
    }
}
