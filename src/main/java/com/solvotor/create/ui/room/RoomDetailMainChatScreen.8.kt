/*
 * Helpers for the room chat screen: scrolling the message list to its newest entry, turning raw
 * touch events on a hold-to-talk control into a press, long-press, release or cancel flow for
 * speech input, and small state accessors and resets. The touch states are shared through the
 * Compose state holders passed in. ACTION_DOWN stores a delayed job in pendingLongPress, and UP or
 * CANCEL must cancel it. MOVE, UP and CANCEL act only while isVoiceHolding reads as checked. UP
 * and CANCEL both end in finishVoiceInput, differing only in how the cancel decision is made.
 */
package com.solvotor.create.ui.room

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.common.model.vo.VolcConfigVO
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Matches one parenthesized run with no nested parentheses, using either ASCII or full-width
 * brackets; for "a (b (c))" only "(c)" matches, and a mixed pair such as "(x）" never matches.
 */
val parenthesizedTextRegex = Regex(pattern = "\\([^()]*\\)|（[^（）]*）")

/**
 * Scrolls to the newest message, which is index 0 in tail mode and the last index otherwise; an
 * empty list is a no-op.
 */
suspend fun animateToLatestMessage(
    list: List<MainChatMessageItem>,
    isTailMode: Boolean,
    listState: LazyListState
) {
    if (list.isEmpty()) return
    if (isTailMode) {
        listState.animateScrollToItem(index = 0)
    } else {
        val lastIndex = list.lastIndex
        listState.animateScrollToItem(index = lastIndex)
        // Waits one frame so layoutInfo describes the list after the scroll has settled; reading
        // it sooner can give the pre-scroll visible items.
        withFrameNanos { }
        val layoutInfo = listState.layoutInfo
        // If the last item is still not among the visible items, the bottom correction is skipped.
        val lastItem =
            layoutInfo.visibleItemsInfo.firstOrNull { visibleItem -> visibleItem.index == lastIndex }
                ?: return
        // Usable bottom edge of the viewport, excluding bottom content padding.
        val viewportEnd = layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding
        val itemBottom = lastItem.offset + lastItem.size
        // Pixels by which the item's bottom overhangs the viewport: viewportEnd 1800, offset 1500,
        // size 400 gives bottom 1900 and scrolls 100 more; a fully visible item gives zero or less
        // and no scroll.
        val extraOffset = itemBottom - viewportEnd
        if (extraOffset > 0) {
            listState.scrollBy(value = extraOffset.toFloat())
        }
    }
}

/**
 * Returns true when the event is consumed; speech input starts only after the finger stays down
 * for voiceLongPressTimeoutMs, and an upward drag of voiceReleaseCancelPx or more discards it on
 * release.
 */
fun handleVoiceHoldTouch(
    scope: CoroutineScope,
    voiceReleaseCancelPx: Int,
    pressDownRawY: MutableFloatState,
    pendingLongPress: MutableState<Job?>,
    voiceLongPressTimeoutMs: Long,
    isVoiceHolding: MutableState<Boolean>,
    view: View,
    onPressToTalkClick: () -> Unit,
    asrSessionSeed: AtomicInteger,
    shouldCancelOnRelease: MutableState<Boolean>,
    activeAsrSessionId: MutableIntState,
    pendingAsrSessionId: MutableIntState,
    pendingAsrText: MutableState<String>,
    releasedAsrSessionId: MutableIntState,
    canceledAsrSessionId: MutableIntState,
    sentAsrSessionId: MutableIntState,
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    volcConfig: VolcConfigVO?,
    ensureVolcConfig: suspend () -> VolcConfigVO?,
    volcUserId: MutableState<String>,
    lifecycleContext: Context,
    asrInitialized: MutableState<Boolean>,
    asrInitializedKey: MutableState<String>,
    event: MotionEvent
): Boolean {
    when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
            // Anchors the drag distance used by MOVE and UP.
            pressDownRawY.setFloatStateValue(value = event.rawY)
            // Drops any earlier pending job so at most one long-press timer runs.
            pendingLongPress.cancelPendingLongPress()
            pendingLongPress.setStateValue(
                value =
                    scope.launch {
                        // If UP or CANCEL arrives first, this job is cancelled during the delay
                        // and BindChatScreenState never runs, so a quick tap starts no speech
                        // input.
                        delay(voiceLongPressTimeoutMs)
                        isVoiceHolding.BindChatScreenState(
                            view = view,
                            onPressToTalkClick = onPressToTalkClick,
                            asrSessionSeed = asrSessionSeed,
                            scope = scope,
                            shouldCancelOnRelease = shouldCancelOnRelease,
                            activeAsrSessionId = activeAsrSessionId,
                            pendingAsrSessionId = pendingAsrSessionId,
                            pendingAsrText = pendingAsrText,
                            releasedAsrSessionId = releasedAsrSessionId,
                            canceledAsrSessionId = canceledAsrSessionId,
                            sentAsrSessionId = sentAsrSessionId,
                            onSendMainChatMessage = onSendMainChatMessage,
                            selectedRoleRefs = selectedRoleRefs,
                            selectedChapterRefs = selectedChapterRefs,
                            pendingLongPress = pendingLongPress,
                            pressDownRawY = pressDownRawY,
                            volcConfig = volcConfig,
                            ensureVolcConfig = ensureVolcConfig,
                            volcUserId = volcUserId,
                            lifecycleContext = lifecycleContext,
                            asrInitialized = asrInitialized,
                            asrInitializedKey = asrInitializedKey
                        )
                    }
            )
            // Consuming DOWN keeps the rest of the gesture coming to this handler.
            return true
        }

        MotionEvent.ACTION_MOVE -> {
            if (!isVoiceHolding.isChecked()) return false
            // A stored zero counts as no anchor, so the current position becomes the start point.
            if (pressDownRawY.getFloatStateValue() == 0f) {
                pressDownRawY.setFloatStateValue(value = event.rawY)
            }
            // Example: down at rawY 1200, now 1050, threshold 100: 150 ≥ 100 arms
            // cancel-on-release; dragging back below the threshold disarms it.
            shouldCancelOnRelease.setVoteBarExpanded(
                value =
                    (pressDownRawY.getFloatStateValue() - event.rawY) >= voiceReleaseCancelPx
            )
            return true
        }

        MotionEvent.ACTION_UP -> {
            pendingLongPress.cancelPendingLongPress()
            if (!isVoiceHolding.isChecked()) return false
            // Decided from the release position itself rather than the last MOVE result.
            val shouldCancelByMove =
                (pressDownRawY.getFloatStateValue() - event.rawY) >= voiceReleaseCancelPx
            finishVoiceInput(
                pendingLongPress = pendingLongPress,
                isVoiceHolding = isVoiceHolding,
                activeAsrSessionId = activeAsrSessionId,
                canceledAsrSessionId = canceledAsrSessionId,
                releasedAsrSessionId = releasedAsrSessionId,
                pendingAsrSessionId = pendingAsrSessionId,
                pendingAsrText = pendingAsrText,
                onSendMainChatMessage = onSendMainChatMessage,
                selectedRoleRefs = selectedRoleRefs,
                selectedChapterRefs = selectedChapterRefs,
                sentAsrSessionId = sentAsrSessionId,
                shouldCancelOnRelease = shouldCancelOnRelease,
                pressDownRawY = pressDownRawY,
                cancel = shouldCancelByMove
            )
            return true
        }

        MotionEvent.ACTION_CANCEL -> {
            pendingLongPress.cancelPendingLongPress()
            if (!isVoiceHolding.isChecked()) return false
            // A system-cancelled gesture always discards the speech input.
            finishVoiceInput(
                pendingLongPress = pendingLongPress,
                isVoiceHolding = isVoiceHolding,
                activeAsrSessionId = activeAsrSessionId,
                canceledAsrSessionId = canceledAsrSessionId,
                releasedAsrSessionId = releasedAsrSessionId,
                pendingAsrSessionId = pendingAsrSessionId,
                pendingAsrText = pendingAsrText,
                onSendMainChatMessage = onSendMainChatMessage,
                selectedRoleRefs = selectedRoleRefs,
                selectedChapterRefs = selectedChapterRefs,
                sentAsrSessionId = sentAsrSessionId,
                shouldCancelOnRelease = shouldCancelOnRelease,
                pressDownRawY = pressDownRawY,
                cancel = true
            )
            return true
        }
    }
    // Other actions, such as extra pointers, are left unconsumed.
    return false
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RoomDetailTaskVoteDialogSelectedPreview() {
    val state = RoomDetailUiState.Instance
    val options = state.voteOptions
    // Preselects the first option, or none when the list is empty.
    val selectedId = options.firstOrNull()?.optionIdValue
    RoomDetailTaskVoteDialog(
        selectedOptionId = selectedId,
        options = options,
        voted = false,
        onOptionSelected = { },
        onConfirm = { },
        onDismiss = { }
    )
}

// Ignores the given value.
internal fun onLongValue(value: Long?) {
}

internal fun noOpUnit(): Unit = Unit

internal fun noOpCallback() {
}

internal fun noOpAction() {
}

internal fun MutableState<Long?>.onSelectedIdChanged(value: Long) {
    setLongValue(value = value)
}

fun MutableIntState.peekIntState(): Int = intValue

fun MutableIntState.assignIntState(value: Int) {
    intValue = value
}

/**
 * Reads and writes the same intValue as peekIntState and assignIntState.
 */
fun MutableIntState.peekPendingIntState(): Int = intValue

fun MutableIntState.assignPendingIntState(value: Int) {
    intValue = value
}

fun MutableState<String>.readTextState(): String = value

fun MutableState<String>.writeTextState(value: String) {
    this.value = value
}

/**
 * Leaves both states untouched when flag is true; otherwise clears the stored id and the hold
 * flag.
 */
internal fun resetUnlessHeld(
    flag: Boolean,
    longValue: MutableState<Long?>,
    isVoiceHolding: MutableState<Boolean>
) {
    if (flag) return
    longValue.setLongState(value = null)
    isVoiceHolding.setToggleState(value = false)
}

internal fun MutableState<Boolean>.clearHoldFlag() = setBooleanState(value = false)

/**
 * Clears this toggle and sets expandState to true, in that order.
 */
internal fun MutableState<Boolean>.resetStateFlags(expandState: MutableState<Boolean>) {
    setToggleState(value = false)
    expandState.setExpandedState(value = true)
}

internal fun MutableState<Boolean>.collapseExpandedState() = setExpandedState(value = false)

/**
 * Cancels the stored job, then clears the slot so later calls see no job.
 */
internal fun MutableState<Job?>.cancelPendingLongPress() {
    readStateValue()?.cancel()
    setStateValue(value = null)
}

/**
 * Sends only when the text is not blank, the IME height differs from the last one recorded, and it
 * is not equal to pendingSendImeHeight.
 */
internal fun emitSendIfChanged(
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    previousImeHeight: MutableIntState,
    pendingSendImeHeight: MutableIntState,
    currentImeHeight: Int,
    messageText: String
) {
    if (messageText.isBlank()) return
    val pendingImeHeight = previousImeHeight.peekIntState()
    if (currentImeHeight == pendingImeHeight) return
    // Recorded before the pending check, so repeating the same height cannot trigger again:
    // previous 0, current 800, pending 0 sends; a second call with 800 stops at the equality check
    // above.
    previousImeHeight.assignIntState(value = currentImeHeight)
    if (pendingSendImeHeight.peekPendingIntState() == currentImeHeight) return
    onSendMainChatMessage(
        messageText.trim(),
        selectedRoleRefs.toList(),
        selectedChapterRefs.toList()
    )
    selectedRoleRefs.clear()
    selectedChapterRefs.clear()
}

/**
 * Hands the current id and duration to onSend, then clears the id and the hold flag.
 */
internal fun sendAndReset(
    onSend: (Long?, Long?) -> Unit,
    longValue: MutableState<Long?>,
    durationValue: MutableState<Long?>,
    isVoiceHolding: MutableState<Boolean>
) {
    onSend(longValue.getLongState(), durationValue.getDurationValue())
    longValue.setLongState(value = null)
    isVoiceHolding.setToggleState(value = false)
}

internal fun resetAndScrollToLatest(
    scope: CoroutineScope,
    isConversationTailMode: MutableState<Boolean>,
    showConversationLoadingState: MutableState<Boolean>,
    mainChatMessages: List<MainChatMessageItem>,
    isTailMode: Boolean,
    listState: LazyListState
) {
    // The scroll below uses the isTailMode argument, not the state just set to false.
    isConversationTailMode.setVisibilityState(value = false)
    showConversationLoadingState.setLoadingState(value = true)
    scope.launch {
        animateToLatestMessage(
            list = mainChatMessages,
            isTailMode = isTailMode,
            listState = listState
        )
    }
}
