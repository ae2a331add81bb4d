/*
 * Suspend callable that passes true to assignToggleState on the shared transcribing flag.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState

internal class VoiceEngineStartAction(private val isVoiceTranscribing: MutableState<Boolean>) {
    suspend operator fun invoke() {
        isVoiceTranscribing.assignToggleState(true)
    }
}
