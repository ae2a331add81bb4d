/*
 * Serves as a DisposableEffect cleanup that drops focus and hides the soft keyboard once the
 * effect leaves composition.
 */
package com.solvotor.home.ui.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class SearchFocusDisposable(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : DisposableEffectResult {

    override fun dispose() {
        // Forcing clears focus even when the focused field has captured it.
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
    }
}
