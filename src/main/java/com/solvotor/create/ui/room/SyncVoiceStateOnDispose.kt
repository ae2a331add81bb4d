/*
 * Cleanup result for a Compose DisposableEffect, run when the effect leaves composition or its
 * keys change. dispose cancels the pending long-press job, runs syncVoiceState with a trailing
 * true, destroys the VolcAsrManager, then resets the recording flag and clears the input and draft
 * text. It keeps references to the caller's state holders rather than their values, so each write
 * reaches the same state the composable reads.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.asr.VolcAsrManager
import kotlinx.coroutines.Job

private class SyncVoiceStateOnDispose(
    private val pendingLongPressJob: MutableState<Job?>,
    private val isVoiceHolding: MutableState<Boolean>,
    private val activeAsrSessionId: MutableIntState,
    private val asrCanceledSessionId: MutableIntState,
    private val releasedSendSessionId: MutableIntState,
    private val pendingAsrSessionId: MutableIntState,
    private val pendingAsrText: MutableState<String>,
    private val onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    private val selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    private val selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    private val asrSentSessionId: MutableIntState,
    private val shouldCancelVoiceSend: MutableState<Boolean>,
    private val pressDownRawY: MutableFloatState,
    private val isRecording: MutableState<Boolean>,
    private val inputText: MutableState<String>,
    private val draftText: MutableState<String>
) : DisposableEffectResult {
    override fun dispose() {
        // Cancelling runs before syncVoiceState, which receives this same job holder.
        cancelJobState(pendingLongPressJob)
        syncVoiceState(
            pendingLongPressJob,
            isVoiceHolding,
            activeAsrSessionId,
            asrCanceledSessionId,
            releasedSendSessionId,
            pendingAsrSessionId,
            pendingAsrText,
            onSendMainChatMessage,
            selectedRoleRefs,
            selectedChapterRefs,
            asrSentSessionId,
            shouldCancelVoiceSend,
            pressDownRawY,
            true
        )
        // The ASR manager is torn down only after the state sync has run.
        VolcAsrManager.destroy()
        // Clears the recording flag and empties both input and draft text, whatever they held
        // before disposal.
        setFlagValue(isRecording, false)
        setStringStateCopy(inputText, "")
        setTextValue(draftText, "")
    }
}
