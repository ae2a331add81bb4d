/*
 * Releases the player when its disposable effect ends, and the player must not be used afterward.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseDisposable(
    private val player: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
