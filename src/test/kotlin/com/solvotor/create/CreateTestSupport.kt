package com.solvotor.create

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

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

/**
 * Moves the main looper's clock a second at a time, so a reading page's read timer fires and its
 * reports (answered on IO threads) come back, until the backend holds at least [seconds] read
 * seconds of user [userId].
 */
fun awaitReadTime(userId: Long, seconds: Int, timeoutMillis: Long = 30_000) {
    fun read() = StubBackend.state("readTime").filter { it["userId"].asLong == userId }.sumOf { it["seconds"].asInt }
    val end = System.currentTimeMillis() + timeoutMillis
    while (read() < seconds) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $seconds s read time of user $userId (has ${read()} s)" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(20)
    }
}

/** Drains the main looper for a while, for work whose outcome is "nothing changes". */
fun settle(millis: Long = 300) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Lets the app run until its top screen shows a text that contains [text]. */
fun com.solvotor.cocreate.AppHost.await(text: String, timeoutMillis: Long = 10_000): com.solvotor.cocreate.AppHost = apply {
    val end = System.currentTimeMillis() + timeoutMillis
    while (texts().none { text in it }) {
        check(System.currentTimeMillis() < end) { "\"$text\" is not shown:\n${screen()}" }
        settle(100)
    }
}

/**
 * The app as [mobile] starts it (logged in; consent given, or given now in the privacy dialog,
 * which starts the SDKs), on the create tab's recommended rooms.
 */
fun createTab(mobile: String, consent: Boolean = true): com.solvotor.cocreate.AppHost {
    com.solvotor.cocreate.session(mobile, consent)
    return com.solvotor.cocreate.AppHost().launch().apply {
        if (!consent) tap("同意并继续")
        tap("共创")
        await("共创派对")
    }
}
