/*
 * Turns taps and horizontal drags on a progress bar into seek fractions from 0 to 1, which go to
 * onSeek. The tap and drag detectors run side by side in sibling coroutines on the same pointer
 * input, and every gesture ends by calling onDragFinished.
 */
package com.solvotor.create.ui.preivew

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class MediaPreviewProgressGestureHandler(
    private val onDragFinished: () -> Unit,
    private val onSeek: (Float) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        coroutineScope {
            // Each detector loops until cancelled, so each needs its own coroutine for both to
            // listen at once.
            launch {
                detectTapGestures { offset ->
                    seekToFraction(this@invoke, offset.x)
                    onDragFinished()
                }
            }
            launch {
                detectHorizontalDragGestures(
                    onDragStart = { offset -> seekToFraction(this@invoke, offset.x) },
                    onDragEnd = { onDragFinished() },
                    onDragCancel = { onDragFinished() }
                ) { change, _ ->
                    change.consume()
                    seekToFraction(this@invoke, change.position.x)
                }
            }
        }
    }

    // Converts a horizontal position into a 0..1 fraction of the bar width.
    private fun seekToFraction(scope: PointerInputScope, x: Float) {
        // For example, x = 150 on a 300 px wide bar gives 0.5, while x = -20 clamps to 0 and x =
        // 400 clamps to 1.
        onSeek((x / scope.size.width).coerceIn(0f, 1f))
    }
}
