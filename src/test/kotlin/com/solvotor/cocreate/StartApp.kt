package com.solvotor.cocreate

import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.solvotor.message.imeAction
import com.solvotor.message.swipeLeft
import com.solvotor.common.utils.UserUtil
import com.solvotor.personal.longPress
import io.rong.imlib.RongCloudServer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/**
 * The start command (README): runs the app in Robolectric from its LAUNCHER and follows typed
 * commands, one a line, from standard input or the file named by the first argument:
 * `tap <visible text>`, `type <text>`, `code <mobile>` (types the SMS code that the backend stand-in
 * sent to that mobile), `elsewhere` (the logged-in account signs in on another device: K5), `album [file]`
 * (adds that file to the device's photo album; alone, lists the album),
 * `ime` (the keyboard's action key), `swipe <text>` (drags that row left), `at <x> <y>` (taps that point of a `shot`, for an
 * icon with no text), `drag <x> <y> <x2> <y2>` (a long press at the first point, moved to the second and released:
 * reorders tiles with no text), `scroll` (drags the page up), `hold <text>` (a long press), `grant <permission>` (as if
 * the user allowed it at the system's request), `back`, `wait <ms>`, `shot <name>`, `texts`. After each
 * it prints the toasts shown since the last command (`(toast) <text>`), the top activity and its
 * visible texts. Not a test: surefire does not pick it up.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    @Test
    fun run() {
        val host = AppHost().launch()
        print(host.screen())
        val input = System.getProperty("start.commands")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        input.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            println("> $line")
            val arg = line.substringAfter(' ', "")
            runCatching {
                when (line.substringBefore(' ')) {
                    "tap" -> host.tap(arg)
                    "type" -> host.type(arg)
                    "code" -> host.type(StubBackend.smsCode(arg))
                    "elsewhere" -> RongCloudServer.connectOtherClient(runBlocking { UserUtil.getUserInfo() }?.userId?.toString() ?: error("nobody is logged in")).also { host.settle() }
                    "ime" -> host.imeAction()
                    "swipe" -> host.swipeLeft(arg)
                    "at" -> arg.split(' ').map { it.toFloat() }.let { (x, y) -> host.tapAt(x, y) }
                    "drag" -> arg.split(' ').map { it.toFloat() }.let { (x, y, x2, y2) -> host.drag(x, y, x2, y2) }
                    "scroll" -> host.scroll()
                    "hold" -> host.longPress(arg)
                    "grant" -> shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(arg)
                    "back" -> host.back()
                    "wait" -> host.settle(arg.toLong())
                    "shot" -> println("(saved ${host.shot(arg)})")
                    "texts" -> Unit
                    "album" -> println(album(arg))
                    else -> println("(commands: tap <text>, type <text>, code <mobile>, elsewhere, album [file], ime, swipe <text>, at <x> <y>, drag <x> <y> <x2> <y2>, scroll, hold <text>, grant <permission>, back, wait <ms>, shot <name>, texts)")
                }
            }.onFailure { println("(${it.message ?: it})"); if (System.getProperty("start.trace") != null) it.printStackTrace(System.out) }
            print(host.screen())
        }
    }

    /** Adds the file to the device's photo album, as the media scanner would; without one, lists the album. */
    private fun album(file: String): String {
        val files = MediaStore.Files.getContentUri("external")
        val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
        if (file.isNotEmpty()) return File(file).also { check(it.isFile) { "no file $file" } }.let {
            "(added ${resolver.insert(files, ContentValues().apply { put(MediaStore.MediaColumns.DATA, it.absolutePath) })})"
        }
        return resolver.query(files, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) "   ${c.getLong(0)} ${c.getString(1)} (${c.getLong(2)} bytes)" else null }.joinToString("\n", "(album)\n")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty("start.commands", it) }
            // Screenshots and taps inside a paragraph need Robolectric's native graphics, which it
            // ships for x86_64 (Linux, Windows) and macOS; elsewhere the legacy graphics run.
            val native = System.getProperty("os.arch") in setOf("amd64", "x86_64") || System.getProperty("os.name").startsWith("Mac")
            if (native) System.setProperty("robolectric.graphicsMode", System.getProperty("robolectric.graphicsMode") ?: "NATIVE")
            val result = JUnitCore().run(Request.method(StartApp::class.java, "run"))
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
