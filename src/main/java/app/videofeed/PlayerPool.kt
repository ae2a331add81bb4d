package app.videofeed

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import kotlin.ranges.coerceAtLeast

class PlayerPool(context: Context, maxPlayers: Int = NetworkConcurrency.getConcurrency(context)) {

    private val appContext = context.applicationContext

    // one data source factory shared across all players — they all
    // point at the same disk cache, so every player benefits from
    // files cached by any other player
    private val cacheDataSourceFactory = VideoExoCache.createDataSourceFactory(appContext)

    // MediaSourceFactory wraps the data source so ExoPlayer knows
    // how to use it when loading MediaItems
    private val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory)

    // keyed by video URL — one player instance per unique URL in the pool
    private val players = mutableMapOf<String, ExoPlayer>()
    /**
     * At least 1, so eviction can always free a slot and the pool can hold a player.
     */
    private var maxPlayers = maxPlayers.coerceAtLeast(1)

    // get or create a player for a video URL.
    // if a player already exists for this URL (e.g. prepared by prepareVideo()),
    // return it directly instead of creating a new one.
    // play state is the caller's responsibility — this never auto-plays.
    private fun obtainPlayer(videoUrl: String): ExoPlayer {
        // Reusing an entry skips eviction, so the pool size does not change.
        val existing = players[videoUrl]
        if (existing != null) {
            return existing
        }

        // make room in the pool for the new player
        evictUntilRoom(exceptUrl = videoUrl)

        return players.getOrPut(videoUrl) { createPlayer(videoUrl) }
    }

    // get or create a player for a video URL and pass it to onPlayerReady.
    // use prepareVideo() for pre-loading.
    fun withPlayer(videoUrl: String, onPlayerReady: (ExoPlayer) -> Unit): ExoPlayer {
        val player = obtainPlayer(videoUrl)
        onPlayerReady(player)
        return player
    }

    // spin up a new ExoPlayer for the given URL
    private fun createPlayer(videoUrl: String): ExoPlayer {
        return ExoPlayer.Builder(appContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .also { player ->
                player.setMediaItem(MediaItem.fromUri(videoUrl))
                player.repeatMode = Player.REPEAT_MODE_ONE
                // prepare() starts buffering right away, so a new player loads before anyone plays
                // it.
                player.prepare()
            }
    }

    fun pausePlayer(videoUrl: String) {
        val player = players[videoUrl]
        player?.playWhenReady = false
        player?.pause()
    }

    // pause every player without releasing them
    fun pauseAll() {
        players.values.forEach {
            it.playWhenReady = false
            it.pause()
        }
    }

    // start playing the video at videoUrl immediately.
    fun playVideo(videoUrl: String) {
        // Blank URLs are ignored; no player is created or evicted.
        if (videoUrl.isBlank()) return
        obtainPlayer(videoUrl).apply {
            playWhenReady = true
            play()
        }
    }

    // pre-load the video at videoUrl so it is ready to play instantly.
    fun prepareVideo(videoUrl: String) {
        if (videoUrl.isBlank()) return
        obtainPlayer(videoUrl).apply {
            // make sure it does not start playing yet
            playWhenReady = false
            // if it was reset to IDLE, prepare() again so it re-buffers
            if (playbackState == Player.STATE_IDLE) {
                prepare()
            }
        }
    }

    // tear down all players and clear the pool
    fun releaseAll() {
        players.values.forEach { it.release() }
        players.clear()
    }

    // release players whose URLs are not in keepUrls
    fun retainOnly(keepUrls: Set<String>) {
        players.keys
            .filter { it !in keepUrls }
            .forEach { removedUrl ->
                players.remove(removedUrl)?.release()
            }

        // Also trims kept players to maxPlayers - 1, oldest first, even when keepUrls lists more.
        evictUntilRoom()
    }

    // evict players until there is room for one more.
    // optionally keeps the player for exceptUrl so we only release unrelated entries.
    private fun evictUntilRoom(exceptUrl: String? = null) {
        // Stops below maxPlayers to leave one free slot: with maxPlayers 3, at most 2 players
        // remain.
        while (players.size >= maxPlayers) {
            // players is a LinkedHashMap, so this picks the oldest inserted entry; lookups do not
            // reorder it. Returns once only exceptUrl is left, which ends the loop.
            val keyToEvict = players.keys.firstOrNull { it != exceptUrl } ?: return
            players.remove(keyToEvict)?.release()
        }
    }

    fun setMaxPlayers(count: Int) {
        // count goes through toConcurrency, so the limit is count + 1, with negatives treated as
        // 0: setMaxPlayers(1) allows 2 players.
        maxPlayers = NetworkConcurrency.toConcurrency(count)
        evictUntilRoom()
    }
}
