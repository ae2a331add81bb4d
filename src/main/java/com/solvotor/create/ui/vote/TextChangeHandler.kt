/*
 * Holds a callback that stores each new text value into the state.
 */
package com.solvotor.create.ui.vote

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    private val state: MutableState<String>,
) {
    val handler: (String) -> Unit = { next -> state.value = next }
}
