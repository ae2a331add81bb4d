/*
 * Exposes RoomDetailVM.submitTaskVote as a two-argument function, passing both nullable Long
 * values through unchanged.
 */
package com.solvotor.create.ui.room

internal class SubmitTaskVoteRef(private val receiver: RoomDetailVM) : (Long?, Long?) -> Unit {
    override fun invoke(p1: Long?, p2: Long?) {
        receiver.submitTaskVote(p1, p2)
    }

}
