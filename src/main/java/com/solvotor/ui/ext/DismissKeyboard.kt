/*
 * Provides a modifier that hides the soft keyboard when the user taps or drags on the modified
 * content. Taps come through a gesture loop and drags through a nested scroll connection, and both
 * call the same hide routine. An AtomicBoolean guard lets only one hide request through while the
 * keyboard is up. Each recomposition checks the IME bottom inset and clears the guard once the
 * inset reaches zero, so dismissal works again the next time the keyboard opens.
 */
package com.solvotor.ui.ext

import android.app.Activity
import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.atomic.AtomicBoolean

fun Modifier.dismissKeyboardOnTouch(
    enable: Boolean = true
): Modifier {
    return composed {
        // When disabled, the factory returns its receiver unchanged and adds no touch or scroll
        // handling.
        if (!enable) return@composed this
        val view = LocalView.current
        val density = LocalDensity.current

        // Reading the IME inset here makes the modifier recompose as the keyboard shows and hides,
        // and that drives the guard reset below.
        val imeBottom = WindowInsets.ime.getBottom(density)
        val dismissGuard = remember { AtomicBoolean(false) }

        val resetGuardIfHidden = remember(imeBottom, dismissGuard) {
            { resetDismissFlag(imeBottom, dismissGuard) }
        }
        SideEffect { resetGuardIfHidden() }

        val dismissKeyboard = remember(view, dismissGuard) {
            { hideKeyboard(dismissGuard, view) }
        }

        val connection = remember(dismissKeyboard) {
            object : NestedScrollConnection {
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    // Only user scrolls with a nonzero delta count, so fling and other sources are
                    // ignored; returning Offset.Zero consumes nothing, so the content still
                    // scrolls normally.
                    if (source == NestedScrollSource.UserInput && available != Offset.Zero) {
                        dismissKeyboard()
                    }
                    return Offset.Zero
                }
            }
        }
        nestedScroll(connection).pointerInput(Unit) {
            awaitEachGesture {
                // requireUnconsumed = false lets taps that children such as buttons already
                // handled still trigger dismissal.
                awaitFirstDown(requireUnconsumed = false)
                val up = waitForUpOrCancellation()
                // A null result means the gesture was cancelled, so only a completed tap hides the
                // keyboard.
                if (up != null) dismissKeyboard()
            }
        }
    }

}

private fun resetDismissFlag(imeBottom: Int, guard: AtomicBoolean) {
    if (imeBottom <= 0) {
        guard.set(false)
    }
}

private fun hideKeyboard(guard: AtomicBoolean, view: View) {
    // Returns early while a hide is already pending, so a burst of taps or scroll deltas issues a
    // single hide call.
    if (!guard.compareAndSet(false, true)) return

    val activity = view.context as? Activity
    val window = activity?.window
    // Without an Activity window there is nothing to hide, so the guard is released at once.
    if (window == null) {
        guard.set(false)
        return
    }

    if (ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
        WindowCompat.getInsetsController(window, view)
            .hide(WindowInsetsCompat.Type.ime())
    } else {
        // The keyboard is not visible, so the guard is released immediately and the next touch can
        // try again.
        guard.set(false)
    }
}
