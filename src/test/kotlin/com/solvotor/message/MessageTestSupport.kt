package com.solvotor.message

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.session
import com.solvotor.common.utils.UserUtil
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/**
 * A first start (the privacy policy not yet accepted) that finds [mobile] logged in, or a guest
 * with null (shell's session). Returns the user's id.
 */
fun signedIn(mobile: String?): Int? {
    session(mobile, consent = false)
    return mobile?.let { runBlocking { UserUtil.getUserId() } }
}

/** Starts the app from its launcher; the user accepts the privacy policy, which starts the SDKs (OSS, WeChat, ShanYan). */
fun launchApp(): AppHost = AppHost().launch().apply { tap("同意并继续") }

/** Lets the app run until [done] holds (the backend answers on other threads). */
fun AppHost.until(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what\n${screen()}" }
        settle(50)
    }
}

fun AppHost.shows(text: String) = texts().any { it == text || it == "[$text]" }

fun AppHost.untilShown(text: String) = until(text) { shows(text) }

/** Opens the screen of [intent] from the top one, as the app's navigators do. */
fun AppHost.open(intent: (Activity) -> Intent) {
    top!!.startActivity(intent(top!!))
    settle()
}

/** The Compose nodes of the top activity, with the view that draws them. */
private fun AppHost.nodes(): List<Pair<View, SemanticsNode>> {
    val out = mutableListOf<Pair<View, SemanticsNode>>()
    fun walk(v: View) {
        if (v is ViewRootForTest) {
            fun add(n: SemanticsNode) { out += v as View to n; n.children.forEach(::add) }
            add(v.semanticsOwner.rootSemanticsNode)
        }
        if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    walk(top!!.window.decorView)
    return out
}

/** The keyboard's action key (search, done) of the text field. */
fun AppHost.imeAction() {
    nodes().map { it.second }.first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
    settle()
}

/** Taps the [index]th clickable that shows [text], in reading order (a row of counts). */
fun AppHost.tapNth(text: String, index: Int) {
    nodes().map { it.second }
        .filter { n -> SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        .sortedWith(compareBy({ it.boundsInWindow.top }, { it.boundsInWindow.left }))[index]
        .config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

/** Drags the row that shows [text] from right to left, as a finger would. */
fun AppHost.swipeLeft(text: String) {
    val (root, node) = nodes().last { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    val b = node.boundsInWindow
    val y = b.center.y
    val start = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, t: Long) {
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + t, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }
    val from = root.width * 0.9f
    send(MotionEvent.ACTION_DOWN, from, 0)
    (1..10).forEach { send(MotionEvent.ACTION_MOVE, from - it * root.width * 0.08f, it * 16L) }
    send(MotionEvent.ACTION_UP, from - root.width * 0.8f, 176)
    settle()
}

/** Taps the icon described as [description] and returns the screen it opens, without opening it. */
fun AppHost.tapForIntent(description: String): Intent {
    nodes().map { it.second }.last { n -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
        .config[SemanticsActions.OnClick].action!!.invoke()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val end = System.currentTimeMillis() + 20_000
    while (shadowOf(app).peekNextStartedActivity() == null) {
        check(System.currentTimeMillis() < end) { "nothing opened by $description" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(app).nextStartedActivityForResult
    return shadowOf(app).nextStartedActivity
}

/** Taps the [index]th of the clickable Compose nodes that show no text (icons), in reading order. */
fun AppHost.tapIcon(index: Int, where: (androidx.compose.ui.geometry.Rect) -> Boolean = { true }) {
    nodes().map { it.second }
        .filter { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text) == null && where(it.boundsInWindow) }
        .sortedWith(compareBy({ it.boundsInWindow.top }, { it.boundsInWindow.left }))[index]
        .config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

/**
 * An author whose first work was rejected (a review message) and whom a fan followed, then liked
 * and commented that work (three interactions). Leaves the author logged in.
 */
class Inbox(author: String, fan: String) {
    val authorId: Int = runBlocking { StubBackend.login(author).userId }
    val workId: Long = runBlocking {
        media.createMediaWork(MediaWorkCreateDto("夜景", "第一张", 1, "http://x/n.png", null, null, 1)).ok().also {
            media.auditFirstMediaWork(MediaWorkAuditFirstWorkDto(it, -1, "画面模糊")).ok()
        }
    }
    val fanId: Int = runBlocking {
        StubBackend.login(fan).userId.also {
            UserRepositoryImpl().fetchUserFollowCount(authorId).ok()
            media.likeMediaWork(MediaWorkLikeDto(workId, true)).ok()
            media.createMediaWorkComment(MediaWorkCommentCreateDto(workId, "真好看", null, null, null)).ok()
            StubBackend.login(author)
        }
    }

    val fanName: String get() = StubBackend.state("user").single { it["id"].asInt == fanId }["nickname"].asString

    private companion object {
        val media = RecreationRepositoryImpl()
    }
}
