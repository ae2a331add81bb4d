/*
 * Maps the daily task item at an index through transform and returns its possibly null result.
 */
package com.solvotor.create.ui.vote

import com.solvotor.common.model.vo.DailyTaskItemVO

class ListItemMapper(
    private val transform: (DailyTaskItemVO) -> Any?,
    private val items: List<DailyTaskItemVO>,
) {
    fun mappedItemAt(index: Int): Any? = transform(items[index])
}
