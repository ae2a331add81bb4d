/*
 * Unregisters the playing-state listener from the player when the disposable effect ends, which
 * stops further state updates.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerDisposable(
    private val player: ExoPlayer,
    private val listener: MediaPreviewPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
