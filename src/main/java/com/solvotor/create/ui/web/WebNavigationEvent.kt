/*
 * Closed set of outcomes for the web screen: moving to vote detail, room detail or the
 * get-more-cards screen.
 */
package com.solvotor.create.ui.web

sealed class WebNavigationEvent {
    data class GoToVoteDetail(val roomId: String, val storyId: String) : WebNavigationEvent()
    data class GoToRoomDetail(val roomId: String, val storyId: String) : WebNavigationEvent()
    data object GoToGetMoreCards : WebNavigationEvent()
    /**
     * Carries three callback names together, so one event holds every name.
     */
    data class VoteSuccess(
        val callbackName: String,
        val voteRefreshCallbackName: String,
        val updateRefreshCallbackName: String,
    ) : WebNavigationEvent()
}
