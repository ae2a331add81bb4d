/*
 * Acts as the cleanup result of a Compose disposable effect. On dispose it stops and destroys the
 * recognizer, then resets the three held states to false and empty strings.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.asr.VolcAsrManager

internal class RoomDetailDisposeResult(
    private val transcribingState: MutableState<Boolean>,
    private val textState: MutableState<String>,
    private val labelState: MutableState<String>
) : DisposableEffectResult {
    override fun dispose() {
        // Recognition is stopped before destroy is called on the same manager.
        VolcAsrManager.stopRecognize()
        VolcAsrManager.destroy()
        transcribingState.assignStateFlag(false)
        textState.assignStateText("")
        labelState.assignStateLabel("")
    }
}
