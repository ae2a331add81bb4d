/*
 * Suspends until a pointer event arrives with no pointer pressed, reading events in the Initial
 * pass before main-pass handlers see them.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * 在 Initial 阶段等待，直到所有指针都已抬起
 */
suspend fun AwaitPointerEventScope.awaitPressed() {
    do {
        // An event with an empty changes list also ends the loop, because any is false for it.
        val event = awaitPointerEvent(PointerEventPass.Initial)
    } while (event.changes.any { it.pressed })
}
