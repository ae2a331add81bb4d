/*
 * Applies a collect or uncollect toggle to one feed item in the voiceType tab, found by workId, as
 * a (state, receiver) -> state reducer. The item's collectCount moves by one, its flag is set to
 * isCollected, and all other items and tabs are kept.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.model.VoiceType
import kotlin.ranges.coerceAtLeast

class CollectToggleUpdater(
    private val voiceType: VoiceType,
    private val workId: Long,
    private val isCollected: Boolean,
) : (VideoFeedUiState, VideoFeedUiState) -> VideoFeedUiState {
    override fun invoke(s: VideoFeedUiState, receiver: VideoFeedUiState): VideoFeedUiState {
        val tab = s.tabCaches[voiceType] ?: VideoFeedTabCache()
        // The item is found by workId, not by currentIndex, so it need not be the item on screen.
        // If workId is absent, the -1 fails the indices check and the tab is left unchanged.
        val i = tab.items.indexOfFirst { it.workId == workId }
        val updatedTab = if (i in tab.items.indices) {
            tab.copy(items = tab.items.toMutableList().also { list ->
                val item = tab.items[i]
                list[i] = item.copy(
                    collectCount = (item.collectCount + (if (isCollected) 1 else -1)).coerceAtLeast(0),
                    isCollected = isCollected,
                )
            })
        } else tab
        // The tab is written back even when unchanged, so a voiceType with no cache gains a
        // default VideoFeedTabCache entry.
        return s.copy(tabCaches = s.tabCaches + (voiceType to updatedTab))
    }
}
