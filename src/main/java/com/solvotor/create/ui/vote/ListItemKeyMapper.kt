/*
 * Produces a lazy list key for an index from that index's daily task item.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.vo.DailyTaskItemVO

class ListItemKeyMapper(
    private val keyOf: (DailyTaskItemVO) -> Any,
    private val items: List<DailyTaskItemVO>,
) {
    fun keyAt(index: Int): Any = keyOf(items[index])
}
