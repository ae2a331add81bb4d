/*
 * Closed set of UiEvent commands for the web screen: registering named refresh callbacks, starting
 * or casting a vote, fetching the balance, and opening or closing dialogs.
 */
package com.solvotor.create.ui.web

import mvi.UiEvent

sealed class WebCommand : UiEvent {
    data class RegisterVoteRefreshCallback(val callbackName: String) : WebCommand()
    data class RegisterUpdateRefreshCallback(val callbackName: String) : WebCommand()
    data class OnVoteClick(val roomId: String, val storyId: String, val callbackName: String) : WebCommand()
    /**
     * voteCardNum is a plain Int, so the type puts no range on it.
     */
    data class DoVote(val roomId: String, val voteCardNum: Int) : WebCommand()
    data object FetchBalance : WebCommand()
    data object ShowGetMoreCards : WebCommand()
    data object DismissVoteDialog : WebCommand()
    data object DismissGetMoreCards : WebCommand()
    data object DismissBlockedDialog : WebCommand()
}
