package app.videofeed

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@UnstableApi
object VideoExoCache {

    // 512 MB
    private const val CACHE_MAX_BYTES = 512L * 1024L * 1024L

    private const val CACHE_DIR_NAME = "video_feed_exo_cache"

    /**
     * Volatile so the unlocked read in getCache sees a fully built cache written by another
     * thread.
     */
    @Volatile
    private var sharedCache: SimpleCache? = null

    // database provider that the shared cache was created with
    @Volatile
    private var databaseProvider: StandaloneDatabaseProvider? = null

    /**
     * Media3 allows only one SimpleCache per directory at a time, so every caller shares this
     * instance.
     */
    fun getCache(context: Context): SimpleCache {
        // fast path — already created
        sharedCache?.let { return it }

        // Checked again under the lock because two threads can both miss the fast path; only the
        // first one creates the cache.
        synchronized(this) {
            // applicationContext keeps the singleton from holding an Activity.
            return sharedCache ?: createCache(context.applicationContext).also {
                sharedCache = it
            }
        }
    }

    private fun createCache(context: Context): SimpleCache {
        val cacheDir = File(context.cacheDir, CACHE_DIR_NAME)
        // Least recently used spans are evicted once the cache passes 536,870,912 bytes.
        val evictor = LeastRecentlyUsedCacheEvictor(CACHE_MAX_BYTES)
        val provider = StandaloneDatabaseProvider(context).also {
            databaseProvider = it
        }
        return SimpleCache(cacheDir, evictor, provider)
    }

    // build a CacheDataSource.Factory that reads from cache first,
    // and writes to cache after a network fetch
    fun createDataSourceFactory(context: Context): CacheDataSource.Factory {
        // upstream is what fetches from the network on a cache miss
        val upstreamFactory = DefaultDataSource.Factory(
            context,
            DefaultHttpDataSource.Factory()
        )

        return CacheDataSource.Factory()
            .setCache(getCache(context))
            .setUpstreamDataSourceFactory(upstreamFactory)
            // FLAG_IGNORE_CACHE_ON_ERROR falls back to the upstream source
            // when reading from the cache fails
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
