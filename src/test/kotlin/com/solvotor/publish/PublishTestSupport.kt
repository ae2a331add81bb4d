package com.solvotor.publish

import android.os.Looper
import java.time.Duration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, moving its clock on, until [done] holds; network calls of the repositories
 * run on IO meanwhile.
 */
internal fun idleUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Collects a view model's one-off effects from now on. */
internal fun <E> ViewModel.record(flow: Flow<E>): MutableList<E> {
    val seen = mutableListOf<E>()
    viewModelScope.launch { flow.collect { seen += it } }
    shadowOf(Looper.getMainLooper()).idle()
    return seen
}

/** Waits for the first recorded effect of type [T]. */
internal inline fun <reified T> List<*>.await(what: String = T::class.java.simpleName): T {
    try {
        idleUntil(what) { any { it is T } }
    } catch (e: IllegalStateException) {
        throw IllegalStateException("${e.message}; seen: $this", e)
    }
    return first { it is T } as T
}
