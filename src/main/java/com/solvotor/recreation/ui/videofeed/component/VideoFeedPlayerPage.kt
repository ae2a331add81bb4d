/*
 * Renders one page of a vertical video feed: a full-screen video surface with an info overlay
 * drawn on top at the bottom. When the page is active, the video view takes a player from the
 * PlayerPool, keyed by the item's video URL, and plays it. When the page is inactive or disposed,
 * it pauses that URL. Separate effects handle lifecycle stop and start, report buffering through a
 * player listener, and let the user toggle playback by tapping. They share the remembered player
 * and the userPaused flag, which decides both auto-resume and the play icon.
 */
@file:OptIn(markerClass = [UnstableApi::class])

package com.solvotor.recreation.ui.videofeed.component

import androidx.annotation.OptIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.videofeed.PlayerPool
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage

@Composable
fun VideoFeedPlayerPage(
    item: VideoFeedItemUiModel,
    isActive: Boolean,
    playerManager: PlayerPool,
    onFollowClick: () -> Unit,
    onContentClick: () -> Unit,
    onUserClick: () -> Unit,
    onPlaybackStateChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxSize()) {
        VideoFeedExoPlayerView(
            item = item,
            isActive = isActive,
            playerManager = playerManager,
            onPlaybackStateChanged = onPlaybackStateChanged,
            modifier = Modifier.fillMaxSize()
        )
        // Declared after the player inside the Box, so it is drawn above the video and stays
        // tappable.
        VideoFeedInfoOverlay(
            item = item,
            onFollowClick = onFollowClick,
            onContentClick = onContentClick,
            onUserClick = onUserClick,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * Binds a pooled player to the item's video, follows the lifecycle and
 * lets the user toggle playback by tapping; shows the cover in previews.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoFeedExoPlayerView(
    item: VideoFeedItemUiModel,
    isActive: Boolean,
    playerManager: PlayerPool,
    onPlaybackStateChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Previews have no player pool, so only the cover is shown and the function returns before any
    // remembered state or effects are created.
    if (LocalInspectionMode.current) {
        RoundedImage(
            modifier = modifier,
            imageUrl = item.coverUrl.orEmpty(),
            cornerRadius = 0.dp,
            contentScale = ContentScale.Crop
        )
        return
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed by the video URL, so a new item starts with no bound player and fresh flags instead of
    // inheriting the previous item's state.
    val boundPlayer = remember(item.videoUrl) { mutableStateOf<ExoPlayer?>(null) }
    // Set when playback was paused because the lifecycle stopped, so it resumes on start
    val pausedByLifecycle = remember(item.videoUrl) { mutableStateOf(false) }
    // Set only by a tap that pauses playback; it blocks the lifecycle auto-resume and shows the
    // play icon.
    val userPaused = remember(item.videoUrl) { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The onDispose lambda captures the URL this effect started with, so a URL change or leaving
    // composition pauses the old video, not the new one.
    DisposableEffect(item.videoUrl) {
        onDispose {
            playerManager.pausePlayer(item.videoUrl)
            boundPlayer.value = null
        }
    }

    // isActive and userPaused are read inside the observer, so they are keys here: the observer is
    // re-registered whenever they change and never acts on old values.
    DisposableEffect(lifecycleOwner, boundPlayer.value, isActive, userPaused.value) {
        val player = boundPlayer.value
        if (player == null) {
            onDispose { }
        } else {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_STOP -> {
                        if (player.isPlaying) {
                            // For example, if the page is active and playing without a user pause,
                            // this is true, and ON_START will resume playback. On an inactive page
                            // it stays false.
                            pausedByLifecycle.value = isActive && !userPaused.value
                            playerManager.pausePlayer(item.videoUrl)
                        } else {
                            pausedByLifecycle.value = false
                        }
                    }

                    Lifecycle.Event.ON_START -> {
                        // Resumes only if this page paused the video itself and the page is still
                        // active and not paused by the user.
                        if (pausedByLifecycle.value && isActive && !userPaused.value) {
                            pausedByLifecycle.value = false
                            playerManager.playVideo(item.videoUrl)
                        }
                    }

                    else -> Unit
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
    }

    DisposableEffect(boundPlayer.value) {
        val player = boundPlayer.value
        if (player == null) {
            onDispose { }
        } else {
            val listener = object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Clears the buffering indicator once frames actually play on the active page.
                    if (isActive && isPlaying) {
                        onPlaybackStateChanged(false)
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    // True only in STATE_BUFFERING; READY, ENDED and IDLE all report false.
                    onPlaybackStateChanged(playbackState == Player.STATE_BUFFERING)
                }
            }
            player.addListener(listener)
            onDispose {
                player.removeListener(listener)
            }
        }
    }

    // Reruns whenever the page becomes active or inactive or the URL changes. Resetting userPaused
    // means a page that becomes active again always starts playing.
    LaunchedEffect(isActive, item.videoUrl) {
        if (isActive) {
            userPaused.value = false
            // The player is stored in state, which triggers the listener and lifecycle effects and
            // the view's update block.
            boundPlayer.value = playerManager.withPlayer(item.videoUrl) {}
            playerManager.playVideo(item.videoUrl)
        } else {
            userPaused.value = false
            playerManager.pausePlayer(item.videoUrl)
            // Clears the buffering indicator for a page that is no longer visible.
            onPlaybackStateChanged(false)
        }
    }

    Box(modifier = modifier) {
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    // The factory can run before the LaunchedEffect binds a player, so this may be
                    // null until update attaches it.
                    player = boundPlayer.value
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { playerView ->
                playerView.player = null
            },
            update = { playerView ->
                if (playerView.player != boundPlayer.value) {
                    // Only reassigns when the player differs, which avoids re-attaching the same
                    // player on every recomposition.
                    playerView.player = boundPlayer.value
                }
            }
        )

        // A transparent full-size layer over the video catches taps. It shows no ripple, and taps
        // are ignored while the page is inactive.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = isActive
                ) {
                    val player = boundPlayer.value
                    // A tap pauses only a video that is actually playing and not already
                    // user-paused. Any other tap plays, including one made while the video is
                    // still buffering.
                    if (!userPaused.value && player?.isPlaying == true) {
                        userPaused.value = true
                        playerManager.pausePlayer(item.videoUrl)
                    } else {
                        userPaused.value = false
                        playerManager.playVideo(item.videoUrl)
                    }
                }
        )

        // The play icon is tied to the user pause alone; a lifecycle pause does not show it.
        if (userPaused.value) {
            Image(
                painter = painterResource(R.drawable.ic_play_btn),
                contentDescription = "播放",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(dimensionResource(R.dimen.dp_56))
            )
        }
    }
}
