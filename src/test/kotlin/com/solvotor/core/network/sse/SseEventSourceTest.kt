/*
 * Drives OkHttpSseEventSource against a MockWebServer that answers with text/event-stream bodies.
 * Each flow is collected with toList, which returns only when the stream ends, here when the
 * canned body runs out. The recorded request then shows what the source sent: events issues a GET
 * with the given extra headers, and postEvents POSTs a JSON body.
 */
package com.solvotor.core.network.sse

import android.app.Application
import com.solvotor.core.network.AppHost
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sse.SseEventData

/** The app's event source turns a text/event-stream into SseEventData values, one per event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SseEventSourceTest {
    private val server = MockWebServer().apply { start() }
    private val source = OkHttpSseEventSource()

    @Before
    fun host() = AppHost.start()

    @After
    fun stop() = server.shutdown()

    /**
     * Blank lines in the body end each event, as in the event-stream format.
     */
    private fun stream(body: String) = MockResponse().setHeader("Content-Type", "text/event-stream").setBody(body)

    @Test
    fun eventsCarryIdTypeAndJoinedDataLines() {
        // This body holds two events. The first has an id, a type and one data line. The line
        // starting with ":" is a comment and yields nothing. The second event has two data lines
        // and no id or event field.
        server.enqueue(stream("id: 1\nevent: reply\ndata: {\"msg\":\"hi\"}\n\n: a comment\ndata: line one\ndata: line two\n\n"))
        val events = runBlocking { source.events(server.url("/stream").toString(), mapOf("X-Room" to "9")).toList() }
        // The second event keeps id "1" because the last event id carries over, while its type is
        // null again and its two data lines are joined by a newline.
        assertEquals(listOf(SseEventData("1", "reply", "{\"msg\":\"hi\"}"), SseEventData("1", null, "line one\nline two")), events)
        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("text/event-stream", request.getHeader("Accept"))
        assertEquals("9", request.getHeader("X-Room"))
    }

    @Test
    fun postEventsSendsTheBodyAndAFailedStreamThrows() {
        server.enqueue(stream("data: ok\n\n"))
        val events = runBlocking { source.postEvents(server.url("/chat").toString(), "{\"content\":\"hello\"}").toList() }
        assertEquals(listOf("ok"), events.map { it.data })
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("{\"content\":\"hello\"}", request.body.readUtf8())
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/json"))

        // A 500 with no stream must make toList throw. The catch takes any Exception, but not the
        // AssertionError from fail, which is an Error, so a stream that does not fail still fails
        // the test.
        server.enqueue(MockResponse().setResponseCode(500))
        try {
            runBlocking { source.events(server.url("/stream").toString()).toList() }
            fail("expected the stream to fail")
        } catch (expected: Exception) {
        }
    }
}
