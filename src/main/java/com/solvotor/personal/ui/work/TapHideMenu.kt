/*
 * Waits for a pointer down, even one already consumed, consumes it so other handlers skip it, then
 * hides the menu.
 */
package com.solvotor.personal.ui.work

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.awaitTapAndHideMenu(hideMenu: () -> Unit) {
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    hideMenu()
}
