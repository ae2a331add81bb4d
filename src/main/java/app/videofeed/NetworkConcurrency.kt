/*
 * Chooses a concurrency count from the current connection: getNetworkLevel grades the active
 * network, toConcurrency adds one to that grade, and getConcurrency chains the two. Wi-Fi or
 * Ethernet grades 2, giving concurrency 3, as does cellular reporting at least 5000 kbps
 * downstream. Everything else, including having no active network, grades 1, giving concurrency 2.
 */
package app.videofeed

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresPermission
import kotlin.ranges.coerceAtLeast

object NetworkConcurrency {
    private const val BASE_LEVEL = 1
    private const val GOOD_LEVEL = BASE_LEVEL + 1
    private const val DEFAULT_LEVEL = BASE_LEVEL
    private const val LOW_LEVEL = BASE_LEVEL
    private const val BANDWIDTH_THRESHOLD_KBPS = 5000

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun getNetworkLevel(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as? ConnectivityManager ?: return LOW_LEVEL
        // no active network means we are offline
        val network = connectivityManager.activeNetwork ?: return LOW_LEVEL
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return LOW_LEVEL

        // wifi or ethernet
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return GOOD_LEVEL
        }

        // cellular — depends on the measured speed
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            // Below Android Q, cellular always grades at the default level without reading
            // bandwidth.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return DEFAULT_LEVEL

            val bandwidthKbps = capabilities.linkDownstreamBandwidthKbps
            // For example, 6000 kbps grades 2 and 4999 kbps grades 1.
            return if (bandwidthKbps >= BANDWIDTH_THRESHOLD_KBPS) GOOD_LEVEL
            else DEFAULT_LEVEL
        }

        return DEFAULT_LEVEL
    }

    /**
     * Negative levels are clamped to 0, so the result is always at least 1; level 2 gives 3.
     */
    fun toConcurrency(level: Int): Int = level.coerceAtLeast(0) + BASE_LEVEL

    fun getConcurrency(context: Context): Int = toConcurrency(getNetworkLevel(context))
}
