/*
 * Maps a list index to the transformed item at that index, as an Int function.
 */
package com.solvotor.home.detail

import com.solvotor.home.viewmodel.DetailRoleDisplay

class IndexedItemMapper(
    private val transform: Function1<Any?, Any?>,
    private val items: List<DetailRoleDisplay>
) : Function1<Int, Any?> {
    /**
     * Out-of-range indices throw IndexOutOfBoundsException; transform is never called then.
     */
    fun mapItem(index: Int): Any? = transform.invoke(items[index])

    override fun invoke(p1: Int): Any? = mapItem(p1)
}
