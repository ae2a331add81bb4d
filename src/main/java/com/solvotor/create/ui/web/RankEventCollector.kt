/*
 * Turns navigation events from the rank view model into calls on the rank web activity. These
 * calls open room or vote screens or, after a vote succeeds, show a toast, answer the page
 * callbacks and reload the page.
 */
package com.solvotor.create.ui.web

import com.solvotor.common.utils.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

class RankEventCollector(
    private val activity: RankWebViewActivity,
) : FlowCollector<WebNavigationEvent> {
    override suspend fun emit(value: WebNavigationEvent) {
        when (value) {
            is WebNavigationEvent.GoToRoomDetail -> activity.openRoomDetail(value.roomId, value.storyId)
            is WebNavigationEvent.GoToVoteDetail -> activity.openVoteDetail(value.roomId, value.storyId)
            is WebNavigationEvent.VoteSuccess -> {
                ToastUtils.showToast("投票成功")
                activity.sendCallbackResult(value.callbackName, "{\"success\":true}")
                // Each refresh helper answers its named callback when one is set, and otherwise
                // calls the page's own refresh function.
                activity.handleVoteRefresh(value.voteRefreshCallbackName)
                activity.handleUpdateRefresh(value.updateRefreshCallbackName)
                activity.refreshWebViewDelayed()
            }
            WebNavigationEvent.GoToGetMoreCards -> Unit
        }
    }
}
