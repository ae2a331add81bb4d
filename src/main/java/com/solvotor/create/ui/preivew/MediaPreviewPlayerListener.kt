/*
 * Copies the player's playing status into a Compose state, so the UI recomposes on play or pause.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class MediaPreviewPlayerListener(
    private val playingState: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playingState.value = isPlaying
    }
}
