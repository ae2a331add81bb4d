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
