/*
 * Overwrites the like, collect and comment figures of the item at the tab's currentIndex with
 * absolute values, as a (state, receiver) -> state reducer. Unlike the collect toggle, nothing is
 * added to the old counts.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class CommentSheetItemUpdater(
    private val voiceType: VoiceType,
    private val likeCount: Int,
    private val isLiked: Boolean,
    private val collectCount: Int,
    private val isCollected: Boolean,
    private val commentCount: Long,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(s: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val tab = s.tabCaches[voiceType] ?: VideoFeedTabCache()
        // Targets whichever item currentIndex points at, so the index must still match the item
        // the values came from. An out-of-range index, including any index on an empty list,
        // leaves the items unchanged, but the tab is still stored under voiceType.
        val i = tab.currentIndex
        val updatedTab = if (i in tab.items.indices) {
            tab.copy(items = tab.items.toMutableList().also {
                it[i] = tab.items[i].copy(
                    likeCount = likeCount,
                    isLiked = isLiked,
                    collectCount = collectCount,
                    isCollected = isCollected,
                    commentCount = commentCount,
                )
            })
        } else tab
        return s.copy(tabCaches = s.tabCaches + (voiceType to updatedTab))
    }
}
