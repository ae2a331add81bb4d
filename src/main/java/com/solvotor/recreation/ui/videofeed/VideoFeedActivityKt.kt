/*
 * Re-runs whenever uiState.preloadCount changes, passing the new count to
 * playerManager.setMaxPlayers; its dispose step does nothing.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.videofeed.PlayerPool

@Composable
internal fun VideoFeedPlayerCleanup(uiState: VideoFeedUiState, playerManager: PlayerPool) {
    DisposableEffect(uiState.preloadCount) {
        playerManager.setMaxPlayers(uiState.preloadCount)
        onDispose {  }
    }
}
