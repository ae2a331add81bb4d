/*
 * Turns a list index into a transformed item, usable wherever an Int-to-value function is
 * expected.
 */
package com.solvotor.home.detail

import com.solvotor.home.viewmodel.DetailRoleDisplay

class IndexedItemLookup(
    private val transform: Function1<Any?, Any?>,
    private val items: List<DetailRoleDisplay>
) : Function1<Int, Any?> {
    /**
     * An index outside 0 until items.size throws before transform runs.
     */
    fun lookupItem(position: Int): Any? = transform.invoke(items[position])

    override fun invoke(p1: Int): Any? = lookupItem(p1)
}
