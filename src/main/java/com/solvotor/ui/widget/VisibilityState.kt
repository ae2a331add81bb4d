/*
 * Holds a single observable Boolean that callers flip with show, hide or toggle. Compose readers
 * of visibleState recompose whenever it changes.
 */
package com.solvotor.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/**
 * 可见状态持有者，用于控制显示与隐藏。
 *
 * @param visible 初始可见状态，默认 false
 */
@Stable
class VisibilityState(visible: Boolean = false) {
    /**
     * The same MutableState is exposed through visibleState, so outside writes to it bypass show,
     * hide and toggle.
     */
    private val _visibleState: MutableState<Boolean> = mutableStateOf(visible)

    /** 当前可见状态 */
    val visibleState: MutableState<Boolean> get() = _visibleState

    /** 显示 */
    fun show() {
        _visibleState.value = true
    }

    /** 隐藏 */
    fun hide() {
        _visibleState.value = false
    }

    /** 切换可见性 */
    fun toggle() {
        _visibleState.value = !_visibleState.value
    }
}
