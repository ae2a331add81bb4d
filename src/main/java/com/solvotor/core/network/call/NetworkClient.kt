/*
 * Builds one shared OkHttp client and one Retrofit instance. Both are created lazily and use the
 * same Gson. The client takes a signing lambda, which returns a header map to HeadersInterceptor.
 * That map adds device and app fields, a bearer token when one exists, and a SHA-256 sign over the
 * sorted query, canonical JSON body, sorted appId/nonce/timestamp pairs and a salt. Call init
 * before okHttpClient is first read, because the client is built only once.
 */
package com.solvotor.core.network.call

import android.content.Context
import android.os.Build
import appconfig.AppColors
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.solvotor.common.utils.ChannelHolder
import com.solvotor.common.utils.UserUtil
import retrofit2.converter.gson.GsonConverterFactory
import inspector.HttpInspectorInterceptor
import app.network.AuthExpiryInterceptor
import app.network.CachePolicyInterceptor
import app.network.HeadersInterceptor
import app.network.LoggingInterceptor
import app.network.LongTimeoutInterceptor
import app.network.RequestHeadersInterceptor
import app.network.RetryInterceptor
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import com.solvotor.core.cache.CachePolicy
import com.solvotor.core.network.RetryConfig
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit

object NetworkClient {

    /**
     * Exposes the object itself as a static field, so Java callers can write
     * NetworkClient.instance.
     */
    @JvmField val instance: NetworkClient = this

    /**
     * Volatile, so a context set on one thread is visible to whichever thread first builds the
     * client.
     */
    @Volatile
    private var appContext: Context? = null
    
    /**
     * 初始化NetworkClient
     */
    fun init(context: Context) {
        // Keeps the application context, so holding it does not retain an Activity.
        appContext = context.applicationContext
    }

    /**
     * 签名计算完成时回调
     */
    private fun onRequestSigned(
        request: Request,
        sortedQuery: String,
        canonicalBodyJson: String,
        signString: String,
        signStringWithSalt: String,
        sign: String
    ) {
    }

    private val gsonLazy = lazy {
        GsonBuilder()
            .create()
    }

    private val okHttpClientLazy = lazy { createOkHttpClient() }

    /**
     * Building Retrofit reads okHttpClient and gson, so the first access to retrofit also forces
     * those two lazies.
     */
    private val retrofitLazy = lazy { createRetrofit() }

    val gson: Gson by gsonLazy
    val okHttpClient: OkHttpClient by okHttpClientLazy
    val retrofit: Retrofit by retrofitLazy

    private fun createOkHttpClient(): OkHttpClient {
        val retryConfig = RetryConfig()
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HeadersInterceptor { request -> addSignedHeaders(request) })
            .addInterceptor(AuthExpiryInterceptor())
            .addInterceptor(RequestHeadersInterceptor())
            .addInterceptor(LongTimeoutInterceptor())
            .addInterceptor(CachePolicyInterceptor(CachePolicy.REFRESH_EVERY_TIME, null))
            .addInterceptor(RetryInterceptor(retryConfig))
            .addInterceptor(
                LoggingInterceptor(
                    HttpLoggingInterceptor.Level.NONE
                )
            )

        // The context is read only here. If init has not run by then, the inspector interceptor is
        // left out for the life of the client.
        val context = appContext
        if (context != null) {
            builder.addInterceptor(HttpInspectorInterceptor(context))
        }

        return builder.build()
    }

    private fun createRetrofit(): Retrofit {
        // The base URL is read once, on first access. Later changes to it do not reach this
        // Retrofit.
        return Retrofit.Builder()
            .baseUrl(AppColors.getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun addSignedHeaders(original: Request): Map<String, String> {
        // runBlocking holds the calling OkHttp thread until the token is returned. A blank token
        // means no Authorization header is added.
        val token = runBlocking { UserUtil.getAccessToken() }

        val headers = mutableMapOf<String, String>().apply {
            put("os", "${Build.BRAND}-${Build.MODEL}-${Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT}")
            put("platform", "Android")
            put("appVersion", "1.0.4")
            put("appId", "YOUR_APP_ID")
            // The timestamp and nonce change on every call, so two identical requests still get
            // different signs.
            put("timestamp", System.currentTimeMillis().toString())
            put("nonce", generateRandomDigits())
            put("debug", "0")
            put("channel", ChannelHolder.getChannel())
            put("deviceId", DeviceUtils.getUniqueDeviceId())
            if (token.isNotBlank()) {
                put("Authorization", "Bearer $token")
            }
        }

        val salt = "YOUR_SIGN_SALT"
        val secretKey = salt
        
        // The sign header is computed only when the key is not blank. Otherwise the map is
        // returned without it.
        if (secretKey.isNotBlank()) {
            // 签名内容：排序后的 query + 标准化 body + appId/nonce/timestamp + salt
            val sortedQuery = getSortedQueryString(original.url)
            val canonicalBodyJson = getBodyJsonString(original)
            val encodedUrl = sortedQuery
            val signString = buildSignString(headers)
            // The parts are joined with no separators. For example, query ?b=2&a=1 becomes
            // "a=1&b=2", and body {"y":1,"x":"p"} becomes {"x":"p","y":1}. These are followed by
            // "appId=…&nonce=…&timestamp=…" and then the salt.
            val signStringWithSalt = encodedUrl + canonicalBodyJson + signString + salt
            val sign = sha256Hex(signStringWithSalt)
            headers["sign"] = sign
            onRequestSigned(original, sortedQuery, canonicalBodyJson, signString, signStringWithSalt, sign)
        }

        return headers
    }

    private fun buildSignString(headers: Map<String, String>): String {
        // Sorting leaves appId, nonce, timestamp in that order. mapNotNull drops any key that is
        // missing from the map.
        return listOf("appId", "nonce", "timestamp")
            .mapNotNull { key -> headers[key]?.let { "$key=$it" } }
            .sorted()
            .joinToString("&")
    }

    private fun readRequestBody(request: Request): String {
        // Missing, duplex and one-shot bodies give "". A one-shot body could not be sent after
        // being read here. Any exception while writing also yields "".
        val requestBody = request.body ?: return ""
        return try {
            if (requestBody.isDuplex() || requestBody.isOneShot()) {
                return ""
            }
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * 取Body并转成canonical JSON，避免空白/字段顺序影响签名
     */
    private fun getBodyJsonString(request: Request): String {
        val raw = readRequestBody(request)
        if (raw.isBlank()) return ""
        
        // If Gson cannot parse the body as JSON, the body adds an empty string to the signed text.
        val element = runCatching { gson.fromJson(raw, JsonElement::class.java) }.getOrNull() ?: return ""
        val canonicalJson = canonicalizeJson(element)
        // 将 "\/" 恢复为 "/"
        return canonicalJson.replace("\\/", "/")
    }

    /**
     * 将任意 JsonElement 标准化为字符串
     */
    private fun canonicalizeJson(element: JsonElement): String {
        return when {
            element.isJsonNull -> "null"
            element.isJsonPrimitive -> element.toString()
            // Array elements keep their order; only object keys are reordered.
            element.isJsonArray -> element.asJsonArray.joinToString(",", "[", "]") { canonicalizeJson(it) }
            element.isJsonObject -> {
                val obj = element.asJsonObject
                // 对象键按字典序排序，保证字段顺序不影响签名
                val body = obj.entrySet()
                    .sortedBy { it.key }
                    .joinToString(",") { (key, value) ->
                        val k = gson.toJson(key) 
                        val v = canonicalizeJson(value)
                        "$k:$v"
                    }
                "{$body}"
            }
            else -> ""
        }
    }

    /**
     * 取URL query并按 key=value 形式排序，避免因为顺序不同导致签名不同
     */
    private fun getSortedQueryString(url: HttpUrl): String {
        // Values come from HttpUrl already decoded and are joined without re-encoding.
        val pairs = mutableListOf<Pair<String, String>>()
        url.queryParameterNames.forEach { name ->
            val values = url.queryParameterValues(name)
            if (values.isEmpty()) {
                pairs.add(name to "")
            } else {
                // A parameter with no "=" has a null value, so "?flag" is signed as "flag=".
                values.forEach { value -> pairs.add(name to (value ?: "")) }
            }
        }
        if(pairs.isEmpty()) return ""
        // sortedBy is stable and compares names only, so repeated names keep their order. For
        // example, ?b=2&a=1&a=0 becomes "a=1&a=0&b=2".
        return pairs.sortedBy { it.first }.joinToString("&") { "${it.first}=${it.second}" }
    }

    private fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(StandardCharsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking maps signed bytes to 0..255 before splitting them into two nibbles. Byte -1
            // becomes 255 and prints "ff". The result is always 64 lowercase hex characters.
            val v = b.toInt() and 0xff
            sb.append(Integer.toHexString(v shr 4))
            sb.append(Integer.toHexString(v and 0x0f))
        }
        return sb.toString()
    }

    fun getClient(): OkHttpClient = okHttpClient

    /**
     * reified lets Kotlin callers write createAnyService<Api>() without passing a Class.
     */
    inline fun <reified T : Any> createAnyService(): T = createService(T::class.java)

    fun <T> createService(service: Class<T>): T {
        // Each call returns a new proxy backed by the shared Retrofit and client.
        return retrofit.create(service)
    }

    private fun generateRandomDigits(length: Int = 16): String {
        val random = SecureRandom()
        val sb = StringBuilder(length)
        // The result is sixteen digits from 0 to 9. Because it is kept as a string, leading zeros
        // survive.
        repeat(length) { sb.append(random.nextInt(10)) }
        return sb.toString()
    }

}
