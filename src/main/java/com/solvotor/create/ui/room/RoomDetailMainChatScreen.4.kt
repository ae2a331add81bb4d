/*
 * Provides the row composable for the reference popup, plus small top-level helpers that read or
 * write Compose state holders, clear focus, or run a callback. Several helpers pass the work on to
 * other top-level functions rather than touching the state directly. The onSizeChanged helper
 * stores a measured height and then forwards it to a callback.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R

// A clickable row in the reference popup: a round icon followed by a label.
@Composable
fun MainChatReferenceRoleItemRow(
    text: String,
    iconRes: Int,
    onClick: () -> Unit
) {
    // The clip is applied before clickable, so the press ripple stays inside the 8 dp rounded
    // corners. Padding comes after clickable, so the touch area includes the vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .clickable(onClick = onClick)
            .padding(
                horizontal = 0.dp,
                vertical = dimensionResource(R.dimen.dp_4)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null contentDescription leaves the icon out of accessibility output, so the label text
        // carries the row's meaning.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_16))
                .clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        Text(
            text = text,
            fontSize = 14.sp,
            color = Color(0xFF111111)
        )
    }
}

/**
 * Does nothing, so it can fill any parameter that requires a () -> Unit.
 */
fun emptyCallback() {}

fun emptyAction() {}

fun invokeAction(action: () -> Unit) {
    action.invoke()
}

fun clearFocusAction(focusManager: FocusManager) {
    // With force = true, focus is cleared even if the focused element would otherwise keep it.
    focusManager.clearFocus(force = true)
}

fun isEnabledState(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun setToggleState(state: MutableState<Boolean>, value: Boolean) {
    // Hands the write to setVisibilityState, unlike setToggleState2, which assigns the value
    // directly.
    setVisibilityState(state, value)
}

fun setToggleState2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun updateToggleState(state: MutableState<Boolean>, value: Boolean) {
    setLoadingState(state, value)
}

fun isChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun isSelected(state: MutableState<Boolean>): Boolean {
    return getExpandedState(state)
}

// Stores the measured height and reports it to the caller.
fun onSizeChanged(onHeight: (Int) -> Unit, state: MutableIntState, size: IntSize) {
    // The height is stored before the callback runs. For an IntSize of 120x48, the state first
    // becomes 48 and then onHeight receives 48.
    writeIntState(state, size.height)
    onHeight(size.height)
}

fun isActiveState(state: State<Boolean>): Boolean {
    return getStateFlag(state)
}
