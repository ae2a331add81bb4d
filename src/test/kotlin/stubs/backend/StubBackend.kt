package stubs.backend

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.UserAuthInfoVO
import com.solvotor.common.utils.DataStoreManager
import com.solvotor.common.utils.UserUtil
import com.solvotor.core.network.repository.login.LoginRepositoryImpl
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Test helper for the backend stand-in (stubs/backend). start() runs the server once per JVM,
 * outside Robolectric's sandbox (its class comes from the system class loader, so every sandbox
 * and test class talks to the same server), and points the app at it through the System property
 * cocreate.baseUrl. The other calls read the server's test API: the SMS code it issued, the rows
 * it now holds, and marking an order paid; login() signs a user in the way the login screen does.
 */
object StubBackend {

    private val url: String by lazy {
        ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer").getMethod("start").invoke(null) as String
    }

    fun start(): String = url.also { System.setProperty("cocreate.baseUrl", it) }

    /**
     * start(), plus what the app's start gives the repositories: the DataStore of the session and
     * utilcode's Utils (which its own manifest provider initialises in a full app build).
     */
    fun setUp() {
        start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        DataStoreManager.init(app)
        Utils.init(app)
    }

    /** Logs in with an SMS code through the app's LoginRepositoryImpl and keeps the session (UserUtil). */
    suspend fun login(mobile: String): UserAuthInfoVO {
        setUp()
        val repo = LoginRepositoryImpl()
        check(repo.getLoginToken(mobile, "login") is ResultWrapper.Success)
        val auth = (repo.loginByPassword(mobile, smsCode(mobile)) as ResultWrapper.Success).data
        UserUtil.saveUserAuthInfo(GsonUtils.toJson(auth))
        return auth
    }

    fun smsCode(mobile: String): String = testApi("GET", "sms?mobile=$mobile").asString

    /** The rows of one table of the stand-in, as JSON objects. */
    fun state(table: String): List<com.google.gson.JsonObject> = testApi("GET", "state/$table").asJsonArray.map { it.asJsonObject }

    fun markPaid(orderNo: String) {
        testApi("POST", "paid?orderNo=" + URLEncoder.encode(orderNo, "UTF-8"))
    }

    private fun testApi(method: String, path: String): JsonElement {
        val conn = URL(start() + "_stub/" + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        val body = conn.inputStream.use { String(it.readBytes()) }
        val json = JsonParser.parseString(body).asJsonObject
        check(json["code"].asInt == 0) { "stand-in test API $path: $body" }
        return json["data"]
    }
}
