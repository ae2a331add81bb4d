/*
 * Renders a banner block: an auto-advancing, endlessly wrapping horizontal pager of image URLs,
 * with a fade gradient and dot indicator on top and a row of two tappable entry images below. With
 * two or more items the pager gets Int.MAX_VALUE pages and starts near the middle, at a multiple
 * of the item count. Every page index is folded back to a list index with wrapIndex. A pointer
 * listener on the banner box sets a shared paused flag, and the carousel's loop reads it so that
 * touches hold off auto-scrolling.
 */
package com.solvotor.recreation.ui.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

/**
 * Pause between automatic advances, counted anew once touching and scrolling have both stopped.
 */
private const val AUTO_SCROLL_DELAY_MS = 3000L

/** 多于 1 页时页数取 Int.MAX_VALUE，实现无限轮播 */
private const val MAX_PAGE_COUNT = Int.MAX_VALUE

/**
 * A count of 0 or 1 stays as it is so a single page cannot wrap; any larger count becomes
 * MAX_PAGE_COUNT.
 */
private fun Int.pageCountOrMax(): Int = if (this <= 1) this else MAX_PAGE_COUNT

/**
 * Width-to-height ratio of each entry image in the row under the banner.
 */
private const val BANNER_ASPECT_RATIO = 2.1756756f

/** 取不超过 Int.MAX_VALUE / 2 的最大倍数，作为无限轮播的起始页 */
private fun Int.roundDownToMultiple(): Int =
    if (this <= 0) 0 else (Int.MAX_VALUE / 2) - (Int.MAX_VALUE / 2) % this

/** 非负取模，itemCount 为 0 时返回 0 */
private fun wrapIndex(index: Int, itemCount: Int): Int =
    if (itemCount == 0) 0 else (index % itemCount + itemCount) % itemCount

@Composable
fun RecreationBannerSection(
    modifier: Modifier = Modifier,
    list: List<String> = emptyList(),
    onFaceClick: () -> Unit = {},
    onVoiceClick: () -> Unit = {},
) {
    // When the list changes, the remembered pager state and pause flag are discarded, so no start
    // page or index computed for the old size survives.
    key(list) {
        // An empty list still gets one page, which shows the bundled placeholder drawable.
        val showPlaceholder = list.isEmpty()
        val pageCount = if (showPlaceholder) 1 else list.size
        // For 5 items, Int.MAX_VALUE / 2 is 1073741823, whose remainder by 5 is 3. That gives
        // start page 1073741820, which wraps to index 0, so the first item shows first and the
        // user can still swipe backwards.
        val initialPage = pageCount.roundDownToMultiple()
        val pagerState = rememberPagerState(
            initialPage = initialPage,
            pageCount = { pageCount.pageCountOrMax() },
        )
        // Written only by the touch listener on the box below and read by the carousel's
        // auto-scroll loop.
        var isAutoScrollPaused by remember { mutableStateOf(false) }

        Column(modifier = modifier.fillMaxWidth()) {
            // The listener sits on the whole box, so a press on the pager, gradient or dots all
            // pause auto-scrolling.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_229))
                    .bannerTouchPauseListener { isAutoScrollPaused = it },
                contentAlignment = Alignment.TopStart,
            ) {
                RecreationBannerCarousel(
                    pagerState = pagerState,
                    items = list,
                    showPlaceholder = showPlaceholder,
                    isAutoScrollPaused = isAutoScrollPaused,
                    modifier = Modifier.fillMaxSize(),
                )
                // Drawn after the carousel so it covers the images' lower edge, and before the
                // indicator so the dots stay above it.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_32))
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    ColorPalette.background().copy(alpha = 0f),
                                    ColorPalette.background(),
                                ),
                            ),
                        ),
                )
                // Gets the real item count, not the pager's page count, so it shows one dot per
                // item.
                RecreationBannerIndicator(
                    state = pagerState,
                    count = pageCount,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = dimensionResource(R.dimen.dp_6)),
                )
            }

            RecreationBannerEntryRow(
                modifier = Modifier.fillMaxWidth(),
                onFaceClick = onFaceClick,
                onVoiceClick = onVoiceClick,
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun RecreationBannerSectionPreview() {
    RecreationBannerSection(modifier = Modifier.fillMaxWidth())
}

@Composable
private fun RecreationBannerCarousel(
    pagerState: PagerState,
    items: List<String>,
    showPlaceholder: Boolean,
    isAutoScrollPaused: Boolean,
    modifier: Modifier = Modifier,
) {
    val realCount = if (showPlaceholder) 1 else items.size
    // Start of the region used when the loop wraps back; it matches the initial page for the same
    // count.
    val startPage = remember(realCount) { realCount.roundDownToMultiple() }

    if (realCount > 1) {
        // The effect is keyed only on realCount, so it reads the latest pause value through this
        // holder without restarting and losing its timing.
        val currentIsAutoScrollPaused by rememberUpdatedState(isAutoScrollPaused)
        LaunchedEffect(realCount) {
            while (isActive) {
                // 触碰/拖动中不推进，放手后重新开始计时
                while (currentIsAutoScrollPaused || pagerState.isScrollInProgress) {
                    delay(50)
                }
                delay(AUTO_SCROLL_DELAY_MS)
                // A touch or fling may have begun during the delay; continue sends the loop back
                // to waiting.
                if (currentIsAutoScrollPaused || pagerState.isScrollInProgress) continue
                val next = pagerState.currentPage + 1
                try {
                    // Example with 5 items: on page 2147483644, next is 2147483645, which reaches
                    // the limit. That page wraps to index 4, so the target is 0 and the pager
                    // jumps at once to page 1073741820.
                    if (next >= MAX_PAGE_COUNT - 2) {
                        val target = (wrapPageIndex(pagerState.currentPage, realCount) + 1) % realCount
                        pagerState.scrollToPage(startPage + target)
                    } else {
                        pagerState.animateScrollToPage(next)
                    }
                } catch (ce: CancellationException) {
                    if (!isActive) throw ce
                }
            }
        }
    }

    // With a single page, swiping is turned off and there is no auto-scroll loop.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        pageSize = PageSize.Fill,
        userScrollEnabled = realCount > 1,
    ) { page ->
        if (showPlaceholder) {
            Image(
                painter = painterResource(id = R.drawable.bg_banner),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Example: page 1073741821 with 5 items gives index 1.
            val index = wrapPageIndex(page, realCount)
            val url = items[index]
            RoundedImage(
                imageUrl = url,
                modifier = Modifier.fillMaxSize(),
                cornerRadius = dimensionResource(R.dimen.dp_0),
                contentScale = ContentScale.Crop,
                placeholderScale = ContentScale.Crop,
                errorScale = ContentScale.Crop,
            )
        }
    }
}

/** 把无限滚动的页索引折回 `items` 下标 */
private fun wrapPageIndex(page: Int, itemCount: Int): Int =
    wrapIndex(page, itemCount)

/**
 * The two images share the padded row equally, with a 12 dp gap between them; each one's height
 * follows from BANNER_ASPECT_RATIO, and taps go through the debounced click modifier.
 */
@Composable
private fun RecreationBannerEntryRow(
    modifier: Modifier = Modifier,
    onFaceClick: () -> Unit = {},
    onVoiceClick: () -> Unit = {},
) {
    Row(
        modifier = modifier.padding(
            start = dimensionResource(R.dimen.dp_16),
            end = dimensionResource(R.dimen.dp_16),
        ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_face_square),
            contentDescription = "颜值广场",
            modifier = Modifier
                .weight(1f)
                .aspectRatio(BANNER_ASPECT_RATIO)
                .debouncedClickable(onClick = onFaceClick),
            contentScale = ContentScale.Fit,
        )
        Image(
            painter = painterResource(id = R.drawable.ic_voice_square),
            contentDescription = "声音广场",
            modifier = Modifier
                .weight(1f)
                .aspectRatio(BANNER_ASPECT_RATIO)
                .debouncedClickable(onClick = onVoiceClick),
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
private fun RecreationBannerIndicator(
    state: PagerState,
    count: Int,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn for the placeholder or a one-item list.
    if (count <= 1) return
    // Reading currentPage here makes the dots recompose as the pager moves; the same fold as the
    // carousel keeps the dot and the image in step.
    val selected = wrapIndex(state.currentPage, count)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_4))
                    .clip(CircleShape)
                    .background(
                        if (selected == index) ColorPalette.indicatorSelected() else ColorPalette.indicatorUnselected(),
                    ),
            )
        }
    }
}

/** 轮播整块区域作为触摸监听区，按下即暂停自动轮播 */
private fun Modifier.bannerTouchPauseListener(onPauseChanged: (Boolean) -> Unit): Modifier =
    pointerInput(Unit) {
        // Each turn of the outer loop handles one whole gesture, from the first press until every
        // pointer is up.
        awaitPointerEventScope {
            while (true) {
                // Initial：先于子节点处理按下事件
                awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                onPauseChanged(true)
                // Final：等子节点处理完本次事件后再结束暂停
                while (awaitPointerEvent(PointerEventPass.Final).changes.any { it.pressed }) {
                    // drag / hold
                }
                // Ends the pause; the carousel then waits the full AUTO_SCROLL_DELAY_MS before
                // advancing.
                onPauseChanged(false)
            }
        }
    }
