/*
 * Small top-level helpers for the room chat screen. Some write or read a Compose MutableState,
 * some wrap a chosen role or item in a RoomSelection variant before handing it to the caller's
 * callback, and one draws a filled triangle on a DrawScope.
 */
package com.solvotor.create.ui.room

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.solvotor.ui.widget.ChatInputMode

// Builds the dispose handler of the screen's disposable effect from the captured states.
fun createDisposableEffect(
    isExpanded: MutableState<*>,
    isPanelOpen: MutableState<*>,
    cursorStart: MutableIntState,
    cursorEnd: MutableIntState,
    selectionStart: MutableIntState,
    selectionEnd: MutableIntState,
    hasFocus: MutableState<*>,
    onChange: Function3<*, *, *, *>,
    items: SnapshotStateList<*>,
    pendingItems: SnapshotStateList<*>,
    lastIndex: MutableIntState,
    isScrolling: MutableState<*>,
    offsetY: MutableFloatState,
    isDragging: MutableState<*>,
    isVisible: MutableState<*>,
    isEnabled: MutableState<*>,
    effectScope: DisposableEffectScope,
): DisposableEffectResult = DisposeEffectResult(isExpanded, isPanelOpen, cursorStart, cursorEnd, selectionStart, selectionEnd, hasFocus, onChange, items, pendingItems, lastIndex, isScrolling, offsetY, isDragging, isVisible, isEnabled)

/**
 * Assigning through the state lets Compose recompose anything that reads it.
 */
fun setChatInputMode(state: MutableState<ChatInputMode>, mode: ChatInputMode) {
    state.value = mode
}

/**
 * 画向上箭头
 */
fun DrawScope.drawTriangle() {
    // The tip sits at top centre and the base runs along the bottom edge. For a 20x10 area the
    // points are (10,0), (0,10) and (20,10), so the triangle points upward.
    val path = Path().apply {
        moveTo(size.width / 2f, 0f)
        lineTo(0f, size.height)
        lineTo(size.width, size.height)
        close()
    }
    drawPath(path, Color(0xFF5F6475))
}

/**
 * Passes the flag on unchanged to setBooleanState2.
 */
fun onBooleanState2Changed(state: MutableState<Boolean>, z: Boolean) {
    setBooleanState2(state, z)
}

/**
 * Wrapping in RoleSelection lets one callback tell a role pick from an item pick, which
 * dispatchItemEvent wraps as ItemSelection.
 */
fun dispatchDetailEvent(onEvent: (RoomSelection) -> Unit, item: ReferenceRoleItem) {
    onEvent(RoomSelection.RoleSelection(item))
}

fun ignoreInputText(text: String) {}

/**
 * A read during composition subscribes the caller to later changes.
 */
fun readStateText(state: MutableState<String>) = state.value

/**
 * Passes the flag on unchanged to setBooleanState3.
 */
fun onBooleanState3Changed(state: MutableState<Boolean>, z: Boolean) {
    setBooleanState3(state, z)
}

fun dispatchItemEvent(onEvent: (RoomSelection) -> Unit, item: RoomSelectionItem) {
    onEvent(RoomSelection.ItemSelection(item))
}

fun ignoreSubmitText(text: String) {}

/**
 * Replaces the whole text, so any earlier value is dropped.
 */
fun setStateText(state: MutableState<String>, s: String) {
    state.value = s
}
