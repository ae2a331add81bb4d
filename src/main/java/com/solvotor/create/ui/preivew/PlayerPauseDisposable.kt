/*
 * Pauses the player when its disposable effect ends, and the player stays usable afterward.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerPauseDisposable(
    private val player: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        player.pause()
    }
}
