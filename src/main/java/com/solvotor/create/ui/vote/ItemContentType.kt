package com.solvotor.create.ui.vote

internal class ItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // The index is still looked up, but every item shares the same (null) content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
