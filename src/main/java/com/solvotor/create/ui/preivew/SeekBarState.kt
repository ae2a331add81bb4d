/*
 * Holds a seek bar's Compose-observed progress and dragging flag, plus a callback that other code
 * invokes to seek. SeekCallbackDisposable clears that callback.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

class SeekBarState {
    var progress: Float by mutableFloatStateOf(0f)
    var dragging: Boolean by mutableStateOf(false)
    var seekCallback: ((Float) -> Unit)? = null
}
