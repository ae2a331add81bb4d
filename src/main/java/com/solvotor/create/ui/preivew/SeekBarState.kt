package com.solvotor.create.ui.preivew

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Progress and dragging are Compose state, so reading them in composition recomposes on change.
 */
class SeekBarState {
    private val progress: MutableFloatState = mutableFloatStateOf(0f)
    private val dragging: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Plain field rather than Compose state, so changing it never triggers recomposition.
     */
    var seekCallback: ((Float) -> Unit)? = null

    fun getProgress(): Float {
        return progress.floatValue
    }

    fun isDragging(): Boolean {
        return dragging.value
    }

    fun setDragging(value: Boolean) {
        dragging.value = value
    }

    fun setProgress(value: Float) {
        progress.floatValue = value
    }
}
