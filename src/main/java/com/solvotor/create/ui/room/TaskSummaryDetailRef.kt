/*
 * Turns RoomDetailVM.onTaskSummaryDetailClick into a one-argument function value, and the nullable
 * Long passes straight through.
 */
package com.solvotor.create.ui.room

internal class TaskSummaryDetailRef(private val receiver: RoomDetailVM) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        receiver.onTaskSummaryDetailClick(p1)
    }

}
