/*
 * Checks how NetworkCall.executeWithBaseResponse maps each answer of a local MockWebServer onto
 * ResultWrapper. Each test enqueues a canned response and then calls fetch, which runs one UserApi
 * call through the Retrofit client built here. The server answers queued responses in order, so
 * every fetch consumes the response enqueued just before it.
 */
package com.solvotor.core.network

import app.api2.UserApi
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.core.network.call.NetworkCall
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** How NetworkCall wraps the app's Retrofit results: envelope code, HTTP status and I/O errors. */
class NetworkCallResultTest {
    /**
     * The server starts while the test instance is built, so its URL exists before the Retrofit
     * builder below reads it, and each test gets its own server.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The 300 ms read timeout makes a silent server end the call as a timeout quickly instead of
     * hanging the test.
     */
    private val api = Retrofit.Builder().baseUrl(server.url("/"))
        .client(OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
        .create(UserApi::class.java)

    /**
     * Shutting down after each test frees the server's port.
     */
    @After
    fun stop() = server.shutdown()

    /**
     * runBlocking turns the suspend call into a plain value; the id 7 shows up in the request path
     * asserted below.
     */
    private fun fetch() = runBlocking { NetworkCall.executeWithBaseResponse { api.fetchUserInfo(7) } }

    @Test
    fun codeZeroIsSuccessAnyOtherCodeIsABusinessError() {
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"","data":{"id":7,"nickname":"ann"}}"""))
        // Envelope code 0 gives Success, and its code is the HTTP status 200, not the envelope's
        // code.
        val ok = fetch() as ResultWrapper.Success
        assertEquals(200, ok.code)
        assertEquals("ann", ok.data.nickname)
        assertEquals("/app-api/user/app-user/get/7", server.takeRequest().path)

        // A 200 response whose envelope code is not 0 becomes a BusinessError carrying that code
        // and msg, even though data is null.
        server.enqueue(MockResponse().setBody("""{"code":1003000004,"msg":"已拉黑","data":null}"""))
        val business = (fetch() as ResultWrapper.Failure).exception as NetworkException.BusinessError
        assertEquals(1003000004, business.code)
        assertEquals("已拉黑", business.message)
    }

    @Test
    fun httpErrorsTimeoutsAndUnreadableBodiesAreFailures() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))
        val http = (fetch() as ResultWrapper.Failure).exception as NetworkException.HttpError
        assertEquals(500, http.code)
        assertEquals("boom", http.errorBody)

        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        assertTrue((fetch() as ResultWrapper.Failure).exception is NetworkException.Timeout)

        // "<html>" is not JSON, so the Gson conversion fails and the failure is classed Unknown,
        // not HttpError.
        server.enqueue(MockResponse().setBody("<html>"))
        assertTrue((fetch() as ResultWrapper.Failure).exception is NetworkException.Unknown)
    }

    @Test
    fun cancellingTheCallerDuringARequestGivesNoResult() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        var result: ResultWrapper<*>? = null
        runBlocking {
            // The call runs on IO so that the runBlocking thread is free to block in takeRequest
            // until the request reaches the server.
            val job = launch(Dispatchers.IO) { result = NetworkCall.executeWithBaseResponse { api.fetchUserInfo(7) } }
            server.takeRequest()
            job.cancelAndJoin()
        }
        // Cancelling throws out of the launched block before the assignment runs, so result stays
        // null; a Failure returned for the cancellation would make this assertion fail.
        assertNull(result)
    }
}
