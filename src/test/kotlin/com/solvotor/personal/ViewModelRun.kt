package com.solvotor.personal

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * The view models resume on the main thread after their network calls (the backend stand-in
 * answers on another thread): this runs the main looper until [done] holds.
 */
fun awaitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Collects a view model's one-off effects from now on (they are not replayed to later collectors). */
fun <T> CoroutineScope.record(flow: Flow<T>): List<T> {
    val seen = mutableListOf<T>()
    launch { flow.collect { seen += it } }
    shadowOf(Looper.getMainLooper()).idle()
    return seen
}
