/*
 * Clears the current seek bar state's callback when the effect ends, and does nothing if the state
 * is null.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

class SeekCallbackDisposable(
    private val state: State<SeekBarState?>
) : DisposableEffectResult {
    override fun dispose() {
        state.value?.seekCallback = null
    }
}
