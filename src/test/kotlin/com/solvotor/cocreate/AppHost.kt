package com.solvotor.cocreate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/**
 * Plays the host's part for the app under Robolectric: launches the manifest's LAUNCHER activity
 * (SolvotorApp is the application), launches each activity the app starts (delivering results to
 * the one that asked for them), finishes and goes back; and reads and taps the top screen, whose
 * texts are those of its Views and of its Compose semantics nodes.
 */
class AppHost {
    private class Entry(val controller: ActivityController<out Activity>, val caller: Activity?, val request: Intent?)

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val stack = mutableListOf<Entry>()

    // Frames come as settle() moves the clock, not whenever the looper idles: an endless animation would keep it busy.
    init {
        ShadowChoreographer.setPaused(true)
        // A frame Compose asked for as the last test ended went with that test's looper: ask again, or its main dispatcher waits for good.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = ui.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(ui)
        if (field("scheduledFrameDispatch") == true) (field("choreographer") as Choreographer).postFrameCallback(field("dispatchCallback") as Choreographer.FrameCallback)
    }

    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    fun launch(): AppHost = apply {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        settle()
    }

    /** Lets [ms] of time pass, on the clock of the main looper and for the app's other threads. */
    fun settle(ms: Long = 500) {
        repeat((ms / 16).toInt()) {
            Thread.sleep(16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            pump()
            windows().forEach { layoutCompose(it) }
        }
    }

    /** Compose lays out in its draw pass, which Robolectric does not run: lay it out as a frame would. */
    private fun layoutCompose(v: View) {
        if (v is ViewRootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) (0 until v.childCount).forEach { layoutCompose(v.getChildAt(it)) }
    }

    private fun pump() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivityForResult
            if (started != null) {
                shadowOf(app).nextStartedActivity
                start(started.intent, started.requestCode)
                continue
            }
            val finishing = stack.indexOfFirst { it.controller.get().isFinishing }
            if (finishing < 0) return
            finish(finishing)
        }
    }

    private fun start(intent: Intent, requestCode: Int) {
        val name = intent.component?.className ?: return println("(no activity for $intent)")
        val caller = top
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.asReversed().forEachIndexed { i, e -> (if (i == 0) e.controller.pause().stop() else e.controller).destroy() }
            stack.clear()
        } else {
            stack.lastOrNull()?.controller?.pause()?.stop()
        }
        val type = Class.forName(name, true, javaClass.classLoader).asSubclass(Activity::class.java)
        stack += Entry(Robolectric.buildActivity(type, intent).setup(), caller, intent.takeIf { requestCode >= 0 })
    }

    private fun finish(index: Int) {
        val entry = stack.removeAt(index)
        val onTop = index == stack.size
        (if (onTop) entry.controller.pause().stop() else entry.controller).destroy()
        val finished = shadowOf(entry.controller.get())
        if (entry.request != null && entry.caller?.isDestroyed == false) {
            shadowOf(entry.caller).receiveResult(entry.request, finished.resultCode, finished.resultIntent)
        }
        if (onTop) stack.lastOrNull()?.controller?.restart()?.resume()
    }

    /** The windows of the top screen: the top activity's and those opened over it (dialogs). */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = (field.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown }
        val decor = top?.window?.decorView ?: return emptyList()
        val from = views.indexOf(decor)
        // A dialog the activity showed while starting is added before its own window (made visible last), yet shows over it.
        val early = views.take(maxOf(from, 0)).filter { (it.layoutParams as? WindowManager.LayoutParams)?.token == top!!.window.attributes.token }
        return if (from < 0) views.takeLast(1) else listOf(decor) + early + views.drop(from + 1)
    }

    private class Item(val text: String, val root: View, val x: Float, val y: Float, val node: SemanticsNode? = null, val view: View? = null)

    private fun items(): List<Item> {
        val out = mutableListOf<Item>()
        fun node(n: SemanticsNode, root: View) {
            val b = n.boundsInWindow
            if (b.width > 0 && b.height > 0 && b.right > 0 && b.bottom > 0 && b.left < root.width && b.top < root.height) {
                val texts = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
                val shown = texts.filter { it.isNotBlank() }.ifEmpty { listOf("").takeIf { SemanticsActions.SetText in n.config }.orEmpty() }
                shown.forEach { out += Item(it, root, b.center.x, b.center.y, node = n) }
            }
            n.children.forEach { node(it, root) }
        }
        fun view(v: View, root: View) {
            if (!v.isShown) return
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode, root)
            val shown = listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() || v is EditText },
                v.contentDescription?.takeIf { it.isNotBlank() }?.let { "[$it]" })
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            if (shown.isNotEmpty() && v.getGlobalVisibleRect(Rect())) shown.forEach { out += Item(it, root, at[0] + v.width / 2f, at[1] + v.height / 2f, view = v) }
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it), root) }
        }
        windows().forEach { layoutCompose(it); view(it, it) }
        return out
    }

    /** The visible texts of the top screen, in drawing order ([content descriptions] in brackets). */
    fun texts(): List<String> = items().map { it.text }

    private var toastsShown = 0

    /** The top activity and its visible texts, after the toasts shown since the last call (`(toast) <text>`). */
    fun screen(): String = shadowOf(app).shownToasts.drop(toastsShown).also { toastsShown += it.size }.joinToString("") {
        "(toast) ${ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract(it))}\n"
    } + "== ${top?.javaClass?.name ?: "(no activity)"}\n" + texts().joinToString("") { "   $it\n" }

    /**
     * Taps the visible text: the last one drawn that reads so (or whose [description] it is), else
     * the last that contains it, at that part of the text (a link in a paragraph).
     */
    fun tap(text: String) {
        val all = items()
        val item = all.lastOrNull { it.text == text } ?: all.lastOrNull { it.text == "[$text]" } ?: all.lastOrNull { text in it.text }
            ?: error("no visible text \"$text\"")
        var (x, y) = item.x to item.y
        val layout = mutableListOf<TextLayoutResult>()
        if (item.text != text && item.text != "[$text]" && item.node?.config?.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layout) == true) {
            val box = layout.first().getBoundingBox(item.text.indexOf(text) + text.length / 2)
            x = item.node!!.boundsInWindow.left + box.center.x
            y = item.node!!.boundsInWindow.top + box.center.y
        }
        touch(item.root, x, y)
    }

    /** Taps the top window at that point (pixels, as in a [shot]): for an icon that shows no text or description. */
    fun tapAt(x: Float, y: Float) = touch(windows().last(), x, y)

    /** Taps, where it is drawn, the first clickable without text after [label] (an unlabelled icon). */
    fun tapIconAfter(label: String) {
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())
        val all = windows().flatMap { views(it) }.filter { it.isShown }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
        val from = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.also { check(it >= 0) { "no $label" } }
        val icon = all.drop(from + 1).first { SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config }
        tapAt(icon.boundsInWindow.center.x, icon.boundsInWindow.center.y)
    }

    /** A long press at (x, y), moved to (x2, y2) and released (pixels, as in a [shot]): drags a tile that shows no text. */
    fun drag(x: Float, y: Float, x2: Float, y2: Float) {
        val root = windows().last()
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, f: Float) = root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + (x2 - x) * f, y + (y2 - y) * f, 0))
        send(MotionEvent.ACTION_DOWN, 0f)
        settle(1000)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it / 10f); settle(64) }
        send(MotionEvent.ACTION_UP, 1f)
        settle()
    }

    private fun touch(root: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    /** Types into the focused text field, else the first empty one. */
    fun type(text: String) {
        val fields = items().filter { it.node?.config?.contains(SemanticsActions.SetText) == true || it.view is EditText }
        val field = fields.firstOrNull { it.node?.config?.getOrNull(SemanticsProperties.Focused) == true || it.view?.isFocused == true }
            ?: fields.firstOrNull {
                (it.node?.config?.getOrNull(SemanticsProperties.EditableText)?.text ?: (it.view as? EditText)?.text?.toString()).isNullOrEmpty()
            } ?: error("no empty text field")
        field.node?.config?.get(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: (field.view as EditText).setText(text)
        settle()
    }

    /** Drags the window in front from low to high, as a finger scrolls a page on. */
    fun scroll() {
        val root = windows().lastOrNull() ?: return
        val down = SystemClock.uptimeMillis()
        (0..10).forEach { i ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16L, action, root.width / 2f, root.height * (0.8f - 0.05f * i), 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        settle()
    }

    /** The back key, on the window in front. */
    fun back() {
        val root = windows().lastOrNull() ?: return
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
    }

    /** A PNG of the top screen (the activity, then the windows over it) in target/run/. */
    fun shot(name: String): File {
        val windows = windows()
        val base = windows.firstOrNull() ?: error("no screen")
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { w ->
            val gravity = (w.layoutParams as? WindowManager.LayoutParams)?.gravity ?: 0
            val y = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) base.height - w.height else (base.height - w.height) / 2
            canvas.save()
            canvas.translate((base.width - w.width) / 2f, y.toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        return File("target/run/$name.png").apply {
            parentFile.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
