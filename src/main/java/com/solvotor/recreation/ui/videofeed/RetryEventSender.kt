/*
 * A no-argument callback that forwards VideoFeedIntent.Retry to model.onEvent each time it is
 * invoked. EmptyStateUpdater hands it to the error state.
 */
package com.solvotor.recreation.ui.videofeed

import com.solvotor.recreation.ui.videofeed.ReferenceItem as VideoFeedIntent

class RetryEventSender(
    private val model: VideoFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onEvent(VideoFeedIntent.Retry)
    }
}
