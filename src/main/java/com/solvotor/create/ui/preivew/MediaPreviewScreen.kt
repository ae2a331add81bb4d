/*
 * Builds a full-screen black preview for a list of images and videos: a horizontal pager of pages
 * sits between a top bar (close, page counter, optional delete) and, for a video page, a bottom
 * progress bar. One SeekBarState is created at screen level and handed only to the current video
 * page. That page polls its player into the state's progress every 100 ms and registers the
 * state's seekCallback, which the bar invokes after a tap. Each video page owns an ExoPlayer keyed
 * by its path. The player plays only while its page is current, pauses and resumes across
 * lifecycle stop and start, and is released when the path changes or the page leaves composition.
 * In inspection mode, video pages draw a placeholder instead of creating a player.
 */
@file:OptIn(ExperimentalFoundationApi::class, UnstableApi::class)

package com.solvotor.create.ui.preivew

import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette as AppColors
import kotlinx.coroutines.delay

/**
 * 资源预览页：
 * 支持图片/视频预览、左右滑动切换、删除、关闭与视频播放控制。
 *
 * @param items 预览资源列表。
 * @param initialIndex 初始页索引。
 * @param canDelete 当前分组是否允许删除。
 * @param longPressEnabled 是否启用当前页的长按。
 * @param onBackClick 返回回调。
 * @param onDeleteClick 删除当前页回调（参数为当前页索引）。
 * @param onLongPress 长按页面回调，参数为页面索引。
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaPreviewScreen(
    items: List<MediaPreviewItem>,
    initialIndex: Int,
    canDelete: Boolean,
    longPressEnabled: Boolean = false,
    onBackClick: () -> Unit,
    onDeleteClick: (Int) -> Unit,
    onLongPress: (Int) -> Unit = {},
) {
    // An empty list renders nothing. Returning here also matters because coerceIn(0, -1) below
    // would throw when lastIndex is -1.
    if (items.isEmpty()) return
    // initialIndex is clamped into range: with 3 items, 5 becomes page 2 and -1 becomes page 0.
    // The pageCount lambda reads items.size, so the pager follows the list it is given.
    val pagerState = rememberPagerState(
        initialPage = initialIndex.coerceIn(0, items.lastIndex),
        pageCount = { items.size }
    )
    // barHeight is the dp_44 dimension plus the status bar inset. It serves both as vertical
    // padding for the pager and as the progress bar's height, so media is laid out between the two
    // bars; with a 24dp inset, the bar is 68dp if dp_44 resolves to 44dp.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val barHeight = dimensionResource(R.dimen.dp_44) + statusBarTop
    // Remembered without a key, so the same holder survives page changes and is passed on to
    // whichever video page is current.
    val seekBarState = remember { SeekBarState() }

    // Decides below whether the bottom progress bar is shown for the page the pager currently
    // reports.
    val currentItem = items[pagerState.currentPage]

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // Only the current page receives the shared SeekBarState, and only if it is a video; every
        // other page gets null. This way a single player writes progress and owns the seek
        // callback at any time.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = barHeight)
        ) { page ->
            MediaPreviewPageContent(
                item = items[page],
                isCurrentPage = pagerState.currentPage == page,
                longPressEnabled = longPressEnabled,
                onLongPress = { onLongPress(page) },
                progressHolder = if (pagerState.currentPage == page && items[page].isVideo) seekBarState else null,
                modifier = Modifier
                    .fillMaxSize(),
            )
        }

        // 视频进度条
        if (currentItem.isVideo) {
            // The bottom area uses the same height as the pager's bottom padding and applies
            // navigation bar padding inside it, so the bar stays clear of system navigation.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(barHeight)
                    .navigationBarsPadding(),
                contentAlignment = Alignment.Center
            ) {
                // onSeek sets dragging before writing progress, so the player's polling loop stops
                // overwriting the value. onSeekEnd hands the chosen progress to the current
                // player's seekCallback first and only then clears dragging, so polling resumes
                // after the seek has been issued.
                MediaPreviewVideoProgressBar(
                    progress = seekBarState.progress,
                    onSeek = { newProgress ->
                        seekBarState.dragging = true
                        seekBarState.progress = newProgress
                    },
                    onSeekEnd = {
                        seekBarState.seekCallback?.invoke(seekBarState.progress)
                        seekBarState.dragging = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                )
            }
        }

        // Page text is one-based: currentPage 0 of 3 items shows "1/3".
        val text = "${pagerState.currentPage + 1}/" + items.size
        // onDelete reads currentPage at click time, so the callback receives the index of the page
        // visible when delete is tapped.
        MediaPreviewTopBar(
            pageText = text, canDelete = canDelete, onBack = onBackClick,
            onDelete = { onDeleteClick(pagerState.currentPage) },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
        )
    }
}

/**
 * Routes each page to the video or image renderer. Long press is allowed only when the feature is
 * enabled and the page is current, so off-screen pages never report long presses.
 */
@Composable
private fun MediaPreviewPageContent(
    item: MediaPreviewItem,
    isCurrentPage: Boolean,
    longPressEnabled: Boolean = false,
    onLongPress: () -> Unit = {},
    progressHolder: SeekBarState? = null,
    modifier: Modifier = Modifier,
) {
    val pageLongPressEnabled = longPressEnabled && isCurrentPage
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (item.isVideo) {
            MediaPreviewVideo(
                path = item.path, isActive = isCurrentPage,
                longPressEnabled = pageLongPressEnabled, onLongPress = onLongPress,
                progressHolder = progressHolder, modifier = Modifier.fillMaxSize()
            )
        } else {
            MediaPreviewImage(
                path = item.path, longPressEnabled = pageLongPressEnabled,
                onLongPress = onLongPress, modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Shows one image scaled to fit with square corners, using the default cover drawable both while
 * loading and on error. A long-press detector is attached only when enabled.
 */
@Composable
private fun MediaPreviewImage(
    path: String,
    longPressEnabled: Boolean = false,
    onLongPress: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .then(
                if (longPressEnabled) Modifier
                    .pointerInput(Unit) { detectTapGestures(onLongPress = { onLongPress() }) }
                else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {
        RoundedImage(
            modifier = Modifier
                .fillMaxSize(),
            imageUrl = path,
            placeholderRes = R.drawable.ic_cover_default,
            cornerRadius = 0.dp,
            contentScale = ContentScale.Fit,
            errorRes = R.drawable.ic_cover_default,
        )
    }
}

/**
 * Plays one video with its own ExoPlayer and a custom centre play/pause button that auto-hides
 * while playing. Playback is tied to whether the page is current and to lifecycle stop and start.
 * While the page is current, it feeds progress into, and accepts seeks from, the shared
 * SeekBarState.
 */
@Composable
private fun MediaPreviewVideo(
    path: String,
    isActive: Boolean,
    longPressEnabled: Boolean = false,
    onLongPress: () -> Unit = {},
    progressHolder: SeekBarState? = null,
    modifier: Modifier = Modifier,
) {
    // In inspection mode the function returns before any player or lifecycle observer is created,
    // so previews render without media playback.
    val isPreview = LocalInspectionMode.current
    if (isPreview) {
        MediaPreviewVideoPlaceholder(
            isActive = isActive,
            progressHolder = progressHolder,
            modifier = modifier,
        )
        return
    }

    val longPressModifier = modifier.fillMaxSize().then(
        if (longPressEnabled) Modifier
            .pointerInput(Unit) { detectTapGestures(onLongPress = { onLongPress() }) }
        else Modifier
    )

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The player is built and prepared once per path; a new path creates a new player, which the
    // update block of AndroidView then attaches to the view.
    val exoPlayer = remember(path) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(path))
            prepare()
        }
    }

    var isPlaying by remember { mutableStateOf(false) }
    var showCenterControl by remember { mutableStateOf(true) }
    var showControllerPulse by remember { mutableIntStateOf(0) } // 点击画面时用于重新显示中间控制按钮，并重新触发自动隐藏
    var resumeOnStart by remember { mutableStateOf(false) } // 进入后台前是否在播放，回到前台时据此恢复
    // Kept so the lifecycle observer can call onPause and onResume on the PlayerView that is
    // currently displayed.
    var playerViewRef by remember { mutableStateOf<PlayerView?>(null) }

    // Keyed on isActive and playerViewRef as well, so the observer is re-registered and always
    // reads the current values instead of ones captured when it was first built.
    DisposableEffect(lifecycleOwner, exoPlayer, isActive, playerViewRef) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // On stop, resumption is remembered only if the video was playing and the page is
                // current; a paused or off-screen video stays paused when the app returns.
                Lifecycle.Event.ON_STOP -> {
                    playerViewRef?.onPause()
                    if (exoPlayer.isPlaying) {
                        resumeOnStart = isActive
                        exoPlayer.pause()
                        exoPlayer.playWhenReady = false
                    } else {
                        resumeOnStart = false
                    }
                }

                // On start, playback resumes only if it was recorded at stop and the page is still
                // current. Otherwise an ended video on the current page is moved to its end and
                // held paused, so it shows the last frame rather than restarting.
                Lifecycle.Event.ON_START -> {
                    playerViewRef?.onResume()
                    if (!resumeOnStart || !isActive) {
                        if (isActive && exoPlayer.playbackState == Player.STATE_ENDED) {
                            val duration = exoPlayer.duration
                            if (duration > 0) exoPlayer.seekTo(duration)
                            exoPlayer.pause()
                            exoPlayer.playWhenReady = false
                        }
                    } else {
                        resumeOnStart = false
                        exoPlayer.playWhenReady = true
                        exoPlayer.play()
                    }
                }

                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Mirrors the player's playing flag into Compose state. The flag is read once right after
    // registering because the listener fires only on later changes.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlayingNow: Boolean) {
                isPlaying = isPlayingNow
            }
        }
        exoPlayer.addListener(listener)
        isPlaying = exoPlayer.isPlaying
        onDispose { exoPlayer.removeListener(listener) }
    }

    // Releases the player when the path changes or the page leaves composition. This pairs with
    // the remember(path) that created it.
    DisposableEffect(path) {
        onDispose { exoPlayer.release() }
    }

    // Becoming current starts playback unless the video has already ended, in which case it stays
    // paused until the user taps play. Leaving the current page pauses the player, and disposal
    // pauses it as well.
    DisposableEffect(isActive) {
        if (isActive) {
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                exoPlayer.pause()
                exoPlayer.playWhenReady = false
            } else {
                exoPlayer.playWhenReady = true
                exoPlayer.play()
            }
        } else {
            exoPlayer.pause()
            exoPlayer.playWhenReady = false
        }
        onDispose { exoPlayer.pause() }
    }

    // Any change to playing state, current page or the tap pulse restarts this effect, which shows
    // the control again. After 3 s, if the page is still current and playing, the control is
    // hidden; a tap increments the pulse and restarts the countdown.
    LaunchedEffect(isPlaying, isActive, showControllerPulse) {
        showCenterControl = true
        if (isActive && isPlaying) {
            delay(3_000)
            if (isActive && isPlaying) showCenterControl = false
        }
    }

    // The polling loop below is keyed only on isActive, so the holder is read through this updated
    // state; if the holder changes, the loop picks it up without restarting.
    val currentProgressHolder by rememberUpdatedState(progressHolder)
    // isActive here is the composable parameter. The loop runs only while the page is current and
    // is cancelled at delay when the key changes. For example, position 15000 ms of 60000 ms
    // writes 0.25. Updates are skipped while dragging or while duration is not yet positive, since
    // ExoPlayer reports an unknown duration as a negative value.
    LaunchedEffect(isActive) {
        while (isActive) {
            val duration = exoPlayer.duration
            val sb = currentProgressHolder
            if (sb != null && !sb.dragging && duration > 0) {
                sb.progress = exoPlayer.currentPosition.toFloat() / duration.toFloat()
            }
            delay(100)
        }
    }

    // Installs the seek handler only for the current page and clears it otherwise and on disposal.
    // For example, progress 0.5 of a 60000 ms video seeks to 30000 ms, and nothing happens while
    // duration is unknown.
    DisposableEffect(isActive, exoPlayer, currentProgressHolder) {
        if (isActive) {
            currentProgressHolder?.seekCallback = { progress ->
                val duration = exoPlayer.duration
                if (duration > 0) {
                    exoPlayer.seekTo((progress * duration).toLong())
                }
            }
        } else {
            currentProgressHolder?.seekCallback = null
        }
        onDispose { currentProgressHolder?.seekCallback = null }
    }

    Box(modifier = longPressModifier, contentAlignment = Alignment.Center) {
        // The built-in controller is turned off in favour of the custom controls. Fit mode keeps
        // the aspect ratio, and the last frame is kept on player reset. update reassigns the
        // player so a replaced ExoPlayer is shown.
        AndroidView(factory = { ctx ->
            PlayerView(ctx).apply {
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                setKeepContentOnPlayerReset(true)
                player = exoPlayer
                playerViewRef = this
            }
        }, modifier = Modifier.fillMaxSize(), update = {
            it.player = exoPlayer
            playerViewRef = it
        })

        // Controls and the tap overlay exist only on the current page.
        if (isActive) {
            // While playing with the control hidden, a full-size overlay catches taps to bring the
            // control back. Because it covers the long-press detector beneath, it uses
            // combinedClickable to keep long press working when that is enabled.
            if (isPlaying && !showCenterControl) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(
                            if (longPressEnabled) Modifier.combinedClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onLongClick = onLongPress,
                                onClick = { showControllerPulse++ }
                            )
                            else Modifier.clickable { showControllerPulse++ }
                        )
                )
            }

            // The button stays visible whenever playback is paused, and for the countdown period
            // while playing.
            if (!isPlaying || showCenterControl) {
                MediaPreviewPlayPauseButton(
                    isPlaying = isPlaying,
                    onClick = {
                        if (exoPlayer.isPlaying) {
                            exoPlayer.pause()
                        } else {
                            // Replaying an ended video starts from the beginning instead of
                            // staying at the end position.
                            if (exoPlayer.playbackState == Player.STATE_ENDED) exoPlayer.seekTo(0)
                            exoPlayer.play()
                        }
                    },
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }
}

/**
 * Stands in for the player in previews: a flat placeholder colour, a no-op play button on the
 * current page, and a fixed 0.35 progress so the bar shows a partial fill.
 */
@Composable
private fun MediaPreviewVideoPlaceholder(
    isActive: Boolean,
    progressHolder: SeekBarState? = null,
    modifier: Modifier = Modifier,
) {
    LaunchedEffect(isActive) {
        if (isActive) progressHolder?.progress = 0.35f
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.placeholderColor)
        )

        if (isActive) {
            MediaPreviewPlayPauseButton(
                isPlaying = false,
                onClick = {},
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}


/**
 * Unspecified tint keeps the drawable's own colours; the icon and description switch between pause
 * and play.
 */
@Composable
private fun MediaPreviewPlayPauseButton(
    isPlaying: Boolean, onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    androidx.compose.material3.Icon(
        painter = painterResource(
            id = if (isPlaying) R.drawable.ic_pause_btn else R.drawable.ic_play_btn
        ), contentDescription = if (isPlaying) "暂停" else "播放",
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_48))
            .clickable { onClick() },
        tint = Color.Unspecified
    )
}

/** 视频底部自定义进度条：支持点击跳转播放进度。 */
@Composable
private fun MediaPreviewVideoProgressBar(
    progress: Float, onSeek: (Float) -> Unit,
    onSeekEnd: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only taps are detected, not drags. The tap's x share of the bar width is the new progress: a
    // tap at 75 px on a 300 px bar gives 0.25, and values outside 0..1 are clamped. onSeekEnd
    // follows immediately, so each tap is one complete seek.
    val trackHeightDp = dimensionResource(R.dimen.dp_2)

    Box(
        modifier = modifier.height(dimensionResource(R.dimen.dp_24)).pointerInput(Unit) {
            detectTapGestures(
                onTap = { offset ->
                    // 进度跳转由 onSeekEnd 交给当前页 ExoPlayer 的 seekCallback 执行
                    onSeek((offset.x / size.width).coerceIn(0f, 1f))
                    onSeekEnd()
                },
            )
        }, contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(trackHeightDp), contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.trackColor)
            )
            // The filled part covers the clamped progress fraction of the track width, drawn over
            // the full-width track background.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .background(AppColors.contentColor)
            )
        }
    }
}

/** 顶部操作栏：关闭、页码与删除。 */
@Composable
private fun MediaPreviewTopBar(
    pageText: String, canDelete: Boolean, onBack: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The page text takes all remaining width through weight, which centres it between the close
    // icon and the right-hand slot.
    Row(
        modifier = modifier
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_12)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_close_white), contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .clickable { onBack() },
            tint = AppColors.contentColor
        )
        Text(
            text = pageText,
            color = AppColors.contentColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f)
        )
        if (canDelete) {
            Icon(
                painter = painterResource(R.drawable.ic_delete_history), contentDescription = "删除",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick(onClick = onDelete),
                tint = AppColors.contentColor
            )
        } else {
            // Without a delete icon, this empty box fills the right-hand slot so the page text
            // stays close to centred.
            Box(modifier = Modifier.size(dimensionResource(R.dimen.dp_20)))
        }
    }
}

/**
 * Previews use empty paths, so images show their fallback drawable and video pages take the
 * inspection-mode placeholder.
 */
@Preview(name = "图片预览", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun MediaPreviewScreenImagePreview() {
    val items = listOf(
        MediaPreviewItem("1", "", false),
        MediaPreviewItem("2", "", false),
    )
    MediaPreviewScreen(
        items = items,
        initialIndex = 0,
        canDelete = true,
        onBackClick = {},
        onDeleteClick = {},
    )
}

@Preview(name = "视频预览", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun MediaPreviewScreenVideoPreview() {
    val items = listOf(
        MediaPreviewItem("1", "", true),
    )
    MediaPreviewScreen(
        items = items,
        initialIndex = 0,
        canDelete = true,
        onBackClick = {},
        onDeleteClick = {},
    )
}

@Preview(name = "无删除按钮", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun MediaPreviewScreenNoDeletePreview() {
    val items = listOf(
        MediaPreviewItem("1", "", false),
    )
    MediaPreviewScreen(
        items = items,
        initialIndex = 0,
        canDelete = false,
        onBackClick = {},
        onDeleteClick = {},
    )
}
