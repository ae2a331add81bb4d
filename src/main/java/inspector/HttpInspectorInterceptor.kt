package inspector

import android.content.Context
import com.solvotor.common.utils.AppLogger
import okhttp3.Interceptor
import okhttp3.Response

/** Writes each call's method, URL, status and duration to the app log, for inspecting traffic. */
class HttpInspectorInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val millis = (System.nanoTime() - start) / 1_000_000
        AppLogger.debug(context.packageName, "${request.method} ${request.url} -> ${response.code} (${millis} ms)")
        return response
    }
}
