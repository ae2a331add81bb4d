/*
 * Takes pairs of focused and received flags, clears text-input focus under set conditions, and
 * keeps a shared toggle state in step.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.solvotor.ui.widget.ChatInputMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * 焦点控制收集器。
 */
class FocusClearCollector(
    val enabled: Boolean,
    val focusManager: FocusManager,
    val inputMode: MutableState<ChatInputMode>,
    val flagState: MutableState<Boolean>,
    val toggleState: MutableState<Boolean>
) : FlowCollector<Pair<Boolean, Boolean>> {
    suspend fun updateFocusState(value: Pair<Boolean, Boolean>) {
        val (isFocused, isReceived) = value
        // Focus is cleared before the toggle is updated. This check reads flagState and inputMode
        // again on every emission.
        if (isFocused && enabled && inputMode.value == ChatInputMode.Text && !flagState.value) {
            focusManager.clearFocus(true)
        }
        // Received takes priority. (false, true) and (true, true) set the toggle to true, (true,
        // false) sets it to false, and (false, false) leaves it unchanged.
        if (isReceived) {
            toggleState.value = true
        } else if (isFocused) {
            toggleState.value = false
        }
    }

    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        updateFocusState(value)
    }
}
