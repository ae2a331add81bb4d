package com.solvotor.create.ui.vote

class ListItemProbe(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return probeItem(index)
    }

    // Reads the item at the index; the resulting content type is always null.
    fun probeItem(index: Int): Any? {
        // The read still throws for an index outside items, despite the null result.
        items[index]
        return null
    }
}
