/*
 * Routes a finished recognition text by session. If the released session matches, the text is sent
 * at once with the current role and chapter references. Otherwise the session id and text are
 * stored as the pending result.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

private fun startHoldingOnFinalResult(
    sessionId: Int,
    text: String,
    releasedSendSessionId: MutableIntState,
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    asrSentSessionId: MutableIntState,
    asrCanceledSessionId: MutableIntState,
    pendingAsrSessionId: MutableIntState,
    pendingAsrText: MutableState<String>
) {
    // Sends only on an exact match; e.g. released 4 and session 4 dispatches, while released 3 and
    // session 4 stores the result instead.
    if (getIntStateValue2(releasedSendSessionId) == sessionId) {
        dispatchSelection(
            onSendMainChatMessage,
            selectedRoleRefs,
            selectedChapterRefs,
            asrSentSessionId,
            asrCanceledSessionId,
            sessionId,
            text
        )
    } else {
        // There is a single pending slot, so a later unmatched result overwrites the earlier
        // session id and text.
        setIntState4(pendingAsrSessionId, sessionId)
        setStringStateAlias(pendingAsrText, text)
    }
}
