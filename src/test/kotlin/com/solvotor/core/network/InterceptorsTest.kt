/*
 * Runs the app's retry, auth-expiry and cache-policy interceptors through real OkHttp clients
 * against a local MockWebServer. The count of requests the server saw shows how many attempts each
 * case made. Every client turns off OkHttp's own connection retry, so only the interceptor under
 * test repeats a call. The server belongs to the test instance and is shut down after each test.
 */
package com.solvotor.core.network

import app.network.AuthExpiryInterceptor
import app.network.CachePolicyInterceptor
import app.network.RetryInterceptor
import com.solvotor.core.cache.CachePolicy
import com.solvotor.core.network.model.RequestOptions
import com.solvotor.core.network.model.RetryPolicy
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** The branches of the app's OkHttp interceptors (app/network) against a local server. */
class InterceptorsTest {
    private val server = MockWebServer().apply { start() }
    /**
     * Two retries with zero delays: at most three attempts per call, with no waiting between them.
     */
    private val noWait = RetryConfig(maxRetries = 2, initialDelayMillis = 0, maxDelayMillis = 0)

    @After
    fun stop() = server.shutdown()

    private fun client(interceptor: Interceptor) =
        OkHttpClient.Builder().retryOnConnectionFailure(false).addInterceptor(interceptor).build()
    private fun get(path: String = "/x") = Request.Builder().url(server.url(path)).build()

    @Test
    fun retryRepeatsIdempotentCallsOnRetryableStatusOrIoErrorOnly() {
        val retrying = client(RetryInterceptor(noWait))
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setBody("ok"))
        retrying.newCall(get()).execute().use { assertEquals("ok", it.body!!.string()) }
        // Two 503s and then a 200 take three requests, and the body of the last one comes back.
        assertEquals(3, server.requestCount)

        // a POST is not in retryMethods: the 503 comes back after one attempt
        server.enqueue(MockResponse().setResponseCode(503))
        val post = Request.Builder().url(server.url("/x")).post("{}".toRequestBody()).build()
        retrying.newCall(post).execute().use { assertEquals(503, it.code) }
        assertEquals(4, server.requestCount)

        // a 404 is not retryable
        server.enqueue(MockResponse().setResponseCode(404))
        retrying.newCall(get()).execute().use { assertEquals(404, it.code) }
        assertEquals(5, server.requestCount)

        // a server that refuses every connection: the IOException is thrown after maxRetries + 1 attempts
        val gone = MockWebServer().apply { start() }.also { it.shutdown() }.url("/x")
        var attempts = 0
        // The counting interceptor is added after the retry one, so it runs once per attempt
        // rather than once per call.
        val counting = OkHttpClient.Builder().retryOnConnectionFailure(false)
            .addInterceptor(RetryInterceptor(noWait)).addInterceptor { attempts++; it.proceed(it.request()) }.build()
        // gone is a server that was started and then shut down at once, so every attempt fails
        // with an IOException.
        try {
            counting.newCall(Request.Builder().url(gone).build()).execute()
            fail("expected IOException")
        } catch (expected: IOException) {
        }
        // Two retries plus the first attempt make three.
        assertEquals(3, attempts)
    }

    @Test
    fun requestRetryPolicyOverridesTheDefaultCount() {
        server.enqueue(MockResponse().setResponseCode(500))
        // The request's own RetryPolicy with zero retries, attached as a RequestOptions tag, takes
        // the place of the client's two.
        val once = Request.Builder().url(server.url("/x")).tag(RequestOptions::class.java, RequestOptions(retryPolicy = RetryPolicy(maxRetries = 0))).build()
        client(RetryInterceptor(noWait)).newCall(once).execute().use { assertEquals(500, it.code) }
        assertEquals(1, server.requestCount)
    }

    @Test
    fun authExpiryFiresOnHttp401AndOnJsonCode401AndLeavesTheBodyReadable() {
        var expired = 0
        val c = client(AuthExpiryInterceptor { expired++ })
        server.enqueue(MockResponse().setResponseCode(401))
        // An HTTP 401 status fires the callback once.
        c.newCall(get()).execute().close()
        assertEquals(1, expired)

        val body = """{"code":401,"msg":"账号未登录"}"""
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(body))
        // A 200 whose JSON body has code 401 fires the callback as well, and the body must still
        // read in full afterwards.
        c.newCall(get()).execute().use { assertEquals(body, it.body!!.string()) }
        assertEquals(2, expired)

        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"code":0,"data":1}"""))
        server.enqueue(MockResponse().setHeader("Content-Type", "text/plain").setBody("""{"code":401}"""))
        c.newCall(get()).execute().close()
        c.newCall(get()).execute().close()
        // A JSON code of 0, and a 401 code in a text/plain body, both leave the count at 2.
        assertEquals(2, expired)
    }

    @Test
    fun refreshEveryTimeAsksTheServerOnlineAndOnlyTheCacheOffline() {
        server.enqueue(MockResponse().setBody("fresh"))
        client(CachePolicyInterceptor(CachePolicy.REFRESH_EVERY_TIME) { true }).newCall(get()).execute().close()
        // Online, REFRESH_EVERY_TIME sends Cache-Control: no-cache, so the server is asked every
        // time.
        assertEquals("no-cache", server.takeRequest().getHeader("Cache-Control"))

        // offline with nothing cached: OkHttp answers 504 without a request
        client(CachePolicyInterceptor(CachePolicy.REFRESH_EVERY_TIME) { false }).newCall(get()).execute().use {
            assertEquals(504, it.code)
        }
        // The offline call never reached the server: the count stays at the one online request.
        assertEquals(1, server.requestCount)
    }
}
