/*
 * Forwards each call, with its nullable Long argument, to RoomDetailVM.onTaskVoteClick.
 */
package com.solvotor.create.ui.room

internal class TaskVoteClickRef(private val receiver: RoomDetailVM) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        receiver.onTaskVoteClick(p1)
    }

}
