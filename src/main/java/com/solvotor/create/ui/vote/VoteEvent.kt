/*
 * Closed set of UiEvent values: three parameterless singletons and OnVote, which carries a roomId
 * and a voteCardNum.
 */
package com.solvotor.create.ui.vote

import mvi.UiEvent

sealed class VoteEvent : UiEvent {
    data object LoadData : VoteEvent()
    data object OnLoadMore : VoteEvent()
    data object OnRefresh : VoteEvent()
    data class OnVote(
        val roomId:String,
        val voteCardNum: Int
    ) : VoteEvent()
}
