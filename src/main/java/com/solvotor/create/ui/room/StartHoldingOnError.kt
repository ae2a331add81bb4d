/*
 * Reports an error as a toast, then hands all voice-input state to syncVoiceState with a trailing
 * true. Every holder is passed by reference, so whatever syncVoiceState writes lands in the
 * caller's state.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solvotor.common.utils.ToastUtils
import kotlinx.coroutines.Job

private fun startHoldingOnError(
    message: String?,
    pendingLongPressJob: MutableState<Job?>,
    isVoiceHolding: MutableState<Boolean>,
    activeAsrSessionId: MutableIntState,
    asrCanceledSessionId: MutableIntState,
    releasedSendSessionId: MutableIntState,
    pendingAsrSessionId: MutableIntState,
    pendingAsrText: MutableState<String>,
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    asrSentSessionId: MutableIntState,
    shouldCancelVoiceSend: MutableState<Boolean>,
    pressDownRawY: MutableFloatState
) {
    // A null message falls back to a fixed text, so a toast is shown on every call.
    ToastUtils.showToast(message ?: "语音识别失败", 0)
    // Same arguments and trailing true as in SyncVoiceStateOnDispose.dispose, but here
    // pendingLongPressJob is not cancelled first and the ASR manager is not destroyed.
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
}
