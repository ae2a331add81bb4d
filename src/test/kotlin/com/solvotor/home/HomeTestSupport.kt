package com.solvotor.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.ViewModelProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.MainActivity
import com.solvotor.cocreate.session
import com.solvotor.home.ui.dialog.TeenagerDialogManager
import com.solvotor.home.viewmodel.HomeViewModel
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, moving its clock on, until [done] holds; the repositories' network calls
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

/** Lets the app run until [done] holds; a timeout shows the screen. */
internal fun AppHost.waitFor(what: String, done: () -> Boolean) =
    runCatching { idleUntil(what) { settle(100); done() } }.getOrElse { throw AssertionError(screen(), it) }

/** [mobile] logged in, the privacy terms agreed to (shell's session) and this day's teen-mode reminder answered. */
internal fun signIn(mobile: String) {
    session(mobile)
    TeenagerDialogManager.markDialogShown()
}

/** Starts the app from its launcher and waits for the feed of MainActivity's home tab; returns the tab's view model. */
internal fun AppHost.startHome(): HomeViewModel {
    launch()
    val vm = ViewModelProvider(top as MainActivity)[HomeViewModel::class.java]
    waitFor("feed") { vm.uiState.value.recommendList.isNotEmpty() && "开始聊天" in texts() }
    return vm
}

/** The keyboard's action key (search, send) on the top screen's Compose text field. */
internal fun AppHost.imeAction() {
    fun roots(v: View): List<ViewRootForTest> =
        (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
    fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    val node = roots(top!!.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .first { SemanticsActions.OnImeAction in it.config }
    node.config[SemanticsActions.OnImeAction].action!!.invoke()
    settle()
}
