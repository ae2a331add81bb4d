/*
 * Writes timestamp into the commentCount field of the item at the tab's currentIndex for
 * voiceType, keeping every other field and item.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType

class ItemTimestampUpdater(
    private val voiceType: VoiceType,
    private val timestamp: Long,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(s: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val tab = s.tabCaches[voiceType] ?: VideoFeedTabCache()
        val i = tab.currentIndex
        // An out-of-range index skips the change. The tab is still stored back, so an absent
        // voiceType gains a default cache.
        val updatedTab = if (i in tab.items.indices) {
            tab.copy(
                items = tab.items.toMutableList().also {
                    it[i] = tab.items[i].copy(commentCount = timestamp)
                }
            )
        } else tab
        return s.copy(tabCaches = s.tabCaches + (voiceType to updatedTab))
    }
}
