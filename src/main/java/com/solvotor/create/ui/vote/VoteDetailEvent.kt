package com.solvotor.create.ui.vote

import mvi.UiEvent

sealed class VoteDetailEvent: UiEvent {
    data object LoadData : VoteDetailEvent() //加载数据
    data object OnRefresh : VoteDetailEvent() //刷新
    data object OnLoadMore : VoteDetailEvent() //加载更多
    /**
     * Carries the target room ID and the vote card count for this vote.
     */
    data class OnVote(val roomId:String,val voteCardNum:Int) : VoteDetailEvent() //投票
}
