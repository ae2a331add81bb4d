/*
 * Maps every valid list index to null.
 */
package com.solvotor.create.ui.version

/**
 * 按索引访问项，内容类型恒为 null
 */
private class ItemKeyLookup(
    private val items: List<VersionItemUi>
) : (Int) -> Any? {
    fun getKey(index: Int): Any? {
        // The read is kept so that an out-of-range index still throws; its value is discarded.
        items[index]
        return null
    }
    
    override fun invoke(index: Int) = getKey(index)
}
