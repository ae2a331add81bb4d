/*
 * Clears text-input focus on each emission, but only when enabled, the input mode is Text, and
 * flagState is false.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.solvotor.ui.widget.ChatInputMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * 布尔焦点清除收集器。
 */
class FocusClearOnBooleanCollector(
    val enabled: Boolean,
    val focusManager: FocusManager,
    val inputMode: MutableState<ChatInputMode>,
    val flagState: MutableState<Boolean>
) : FlowCollector<Boolean> {
    // 上游已过滤为 true，此处不再检查 value
    suspend fun clearFocusIfTextMode(value: Boolean) {
        // enabled is fixed when the collector is built, while inputMode and flagState are read
        // fresh each time.
        if (enabled && inputMode.value == ChatInputMode.Text && !flagState.value) {
            focusManager.clearFocus(true)
        }
    }

    /**
     * Any emitted value starts the check, so false is handled the same way as true.
     */
    override suspend fun emit(value: Boolean) {
        clearFocusIfTextMode(value)
    }
}
