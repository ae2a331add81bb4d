/*
 * Turns an (index, item) lookup into an index-only function over a fixed list.
 */
package com.solvotor.create.ui.version

/**
 * 索引项查找辅助类
 */
private class IndexedItemLookup(
    private val lookup: (Int, VersionItemUi) -> Any?,
    private val items: List<VersionItemUi>
) : (Int) -> Any? {
    fun getItem(index: Int): Any? {
        // An out-of-range index throws before lookup runs.
        return lookup(index, items[index])
    }
    
    override fun invoke(index: Int) = getItem(index)
}
