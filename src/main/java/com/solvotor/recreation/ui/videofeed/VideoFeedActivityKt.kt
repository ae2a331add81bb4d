package com.solvotor.recreation.ui.videofeed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.videofeed.PlayerPool

@Composable
private fun LaunchedEffectPlayerCleanup(state: VideoFeedUiStatePlayerCleanup, playerPool: PlayerPool) {
    // Resizes the pool only when the preload count changes; disposal leaves it as is.
    DisposableEffect(state.preloadCountSnapshot) {
        playerPool.setMaxPlayers(state.preloadCountSnapshot)
        onDispose {  }
    }
}
