package com.solvotor.create

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Waits for work that a view model started: its coroutines resume on the main looper and its
 * requests run on IO threads, so the main looper is drained until the condition holds.
 */
fun awaitUntil(timeoutMillis: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
    check(condition()) { "timed out waiting for $what" }
}

/** Drains the main looper for a while, for work whose outcome is "nothing changes". */
fun settle(millis: Long = 300) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
