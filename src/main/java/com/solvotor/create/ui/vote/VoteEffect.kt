/*
 * Sealed set of effects, each case carrying the VoteSquareItem it concerns.
 */
package com.solvotor.create.ui.vote

sealed class VoteEffect {
    data class ShowVoteDialog(val item: VoteSquareItem, val emojiIndex: Int) : VoteEffect()
    data class GoToRoom(val item: VoteSquareItem) : VoteEffect()
    data class GoToWorkDetail(val item: VoteSquareItem) : VoteEffect()
}
