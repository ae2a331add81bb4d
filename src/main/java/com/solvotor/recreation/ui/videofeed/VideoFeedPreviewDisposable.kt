/*
 * Releases playerPool through releaseAll() when the owning DisposableEffect is disposed, on
 * leaving composition or on a key change.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.runtime.DisposableEffectResult
import app.videofeed.PlayerPool

class VideoFeedPreviewDisposable(
    private val playerPool: PlayerPool,
) : DisposableEffectResult {
    override fun dispose() {
        playerPool.releaseAll()
    }
}
