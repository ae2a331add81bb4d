package com.solvotor.personal

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solvotor.cocreate.AppHost
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.TeenagerDialogPrefs
import kotlinx.coroutines.runBlocking

/** The app started from its launcher (see cocreate's session()), on the 我的 (Me) tab; today's teen-mode reminder was answered. */
fun startOnMyCentre(): AppHost {
    runBlocking { DataStoreManager.set(TeenagerDialogPrefs.KEY_DISMISSED_DATE, TeenagerDialogPrefs.currentDateString()) }
    return AppHost().launch().apply {
        waitFor("我的")
        tap("我的")
        waitFor("[设置]")
    }
}

/** Lets the app run until [done] holds (ten seconds at most). */
fun AppHost.waitUntil(what: String, done: () -> Boolean) {
    repeat(40) {
        if (done()) return
        settle(250)
    }
    error("$what\n${screen()}")
}

/** Lets the app run until every one of [texts] is visible. */
fun AppHost.waitFor(vararg texts: String) = waitUntil("not visible: ${texts.toList()}") { texts().containsAll(texts.toList()) }

/** Holds a finger on the text (or [description]) for a second: a long press. */
fun AppHost.longPress(text: String) {
    val root = top!!.window.decorView
    val nodes = mutableListOf<SemanticsNode>()
    fun walk(v: View) {
        if (v is ViewRootForTest) {
            fun add(n: SemanticsNode) { nodes += n; n.children.forEach(::add) }
            add(v.semanticsOwner.rootSemanticsNode)
        }
        if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    walk(root)
    val at = nodes.last { n ->
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
            .contains(text)
    }.boundsInWindow.center
    val down = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
    settle(1000)
    root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
    settle()
}

/**
 * Taps [text] in a list until [done] holds: a short list loads more at once and scrolls back after
 * the answer, and a tap that lands while it moves only stops it (as on a phone), so the user taps again.
 */
fun AppHost.tapInList(text: String, done: () -> Boolean) {
    repeat(8) {
        tap(text)
        waitUntilOrNot(done)
        if (done()) return
    }
    error("tapping \"$text\" did nothing\n${screen()}")
}

private fun AppHost.waitUntilOrNot(done: () -> Boolean) = repeat(8) { if (!done()) settle(250) }
