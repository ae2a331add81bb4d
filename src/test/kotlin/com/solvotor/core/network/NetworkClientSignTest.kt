/*
 * Sends real requests through NetworkClient.okHttpClient to a MockWebServer and recomputes the
 * sign header from the recorded request. The recomputation uses that request's own appId, nonce
 * and timestamp headers, so the random nonce and the clock need no fixing. Each send queues an
 * empty JSON answer, executes the call synchronously and returns what the server recorded.
 */
package com.solvotor.core.network

import android.app.Application
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.call.NetworkClient
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * NetworkClient signs every request: sign = SHA-256 of the sorted query, the canonical JSON body
 * (keys sorted at every level), "appId=..&nonce=..&timestamp=.." and the salt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkClientSignTest {
    private val server = MockWebServer().apply { start() }

    @Before
    fun host() = AppHost.start()

    @After
    fun stop() = server.shutdown()

    /**
     * The answer must be queued before execute: the server serves its queue in order, and a call
     * with nothing queued would wait.
     */
    private fun send(request: Request): RecordedRequest {
        server.enqueue(MockResponse().setBody("{}"))
        // The response is closed at once because only the recorded request is checked.
        NetworkClient.okHttpClient.newCall(request).execute().close()
        return server.takeRequest()
    }

    /**
     * Joins query, body, the three header fields and the salt with no separators, then writes the
     * SHA-256 digest as lowercase hex, two digits per byte, which gives 64 characters for 32
     * bytes.
     */
    private fun expectedSign(r: RecordedRequest, query: String, body: String): String {
        val fields = "appId=${r.getHeader("appId")}&nonce=${r.getHeader("nonce")}&timestamp=${r.getHeader("timestamp")}"
        val digest = MessageDigest.getInstance("SHA-256").digest((query + body + fields + "YOUR_SIGN_SALT").toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    @Test
    fun queryAndBodyAreSignedInCanonicalOrder() {
        // The expected query is sorted by key and keeps duplicate values in their sent order (a=1
        // before a=0), with %20 decoded to a space.
        val get = send(Request.Builder().url(server.url("/app-api/x?b=2&a=1&a=0&c=x%20y")).build())
        assertEquals(expectedSign(get, "a=1&a=0&b=2&c=x y", ""), get.getHeader("sign"))
        assertEquals(16, get.getHeader("nonce")!!.length)
        assertEquals("Android", get.getHeader("platform"))

        val json = """{"z":1,"a":{"y":[{"k":"v","b":true}],"x":"s/t"}}"""
        val post = send(Request.Builder().url(server.url("/app-api/y")).post(json.toRequestBody("application/json".toMediaType())).build())
        // Keys are sorted at every depth, including inside objects within arrays ({"k","b"}
        // becomes {"b","k"}), and "s/t" keeps its slash unescaped. The next line shows that the
        // body sent is left unchanged; only the signed text is canonical.
        assertEquals(expectedSign(post, "", """{"a":{"x":"s/t","y":[{"b":true,"k":"v"}]},"z":1}"""), post.getHeader("sign"))
        assertEquals(json, post.body.readUtf8())
    }

    @Test
    fun theStoredAccessTokenIsSentAsBearer() {
        // Clearing first keeps the no-header case from depending on auth that an earlier test
        // stored.
        runBlocking { UserUtil.clearUserAuthInfo() }
        assertNull(send(Request.Builder().url(server.url("/a")).build()).getHeader("Authorization"))

        // The auth info is stored as JSON, and its accessToken field becomes the Bearer value.
        runBlocking { UserUtil.saveUserAuthInfo("""{"userId":7,"accessToken":"tok-7"}""") }
        assertEquals("Bearer tok-7", send(Request.Builder().url(server.url("/a")).build()).getHeader("Authorization"))
    }
}
