/*
 * Shows banner items as a horizontally paged carousel with a row of dots beneath it. The pager
 * state drives both parts: each page's scale, fade and downward shift come from its distance to
 * the current page, and the active dot comes from the current page. A looping effect advances one
 * page every 3.5 seconds while no scroll is in progress. Clicks pass the item's id2 and storyId2
 * to the callback.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import theme.AppColors
import com.solvotor.resource.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.abs

// Auto-scrolling header carousel with scaled/faded side pages and page indicator dots.
@Composable
fun RecommendHeaderCarousel(
    items: List<RecommendBannerItem>,
    onItemClick: (String, String) -> Unit = { _, _ -> }
) {
    // Returning before any state is remembered also keeps realCount above zero for every modulo
    // below.
    if (items.isEmpty()) return

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidth = configuration.screenWidthDp.dp
    val pageFraction = 0.54f
    val pageWidth = screenWidth * pageFraction
    // For example, a 400dp screen gives a 216dp page and a 92dp inset on each side, so the current
    // page sits centred with neighbours peeking in.
    val sideInset = (screenWidth - pageWidth) / 2f

    // Converted once to pixels because graphicsLayer's translationY is measured in pixels.
    val offsetPx = with(density) { 18.dp.toPx() }

    // With more than one item the pager uses a huge virtual page count and starts near its
    // middle, aligned to the first item, so it can scroll endlessly in both directions.
    val realCount = items.size
    val virtualCount = if (realCount > 1) Int.MAX_VALUE else 1
    // For example, Int.MAX_VALUE / 2 is 1073741823; with 4 items that leaves a remainder of 3, so
    // paging starts at 1073741820, which maps to item 0.
    val initialPage =
        if (realCount > 1) virtualCount / 2 - (virtualCount / 2) % realCount else 0

    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { virtualCount }
    )
    if (realCount > 1) {
        // Keyed on the item count only, so the loop restarts when the count changes but not when
        // same-sized content is swapped.
        LaunchedEffect(realCount) {
            while (isActive) {
                delay(3500L)
                // Skipping while a scroll is in progress stops the timer from fighting a drag; the
                // next check comes after another full delay.
                if (!pagerState.isScrollInProgress) {
                    // Near the end of the virtual range, jump back to the matching start page.
                    val next = if (pagerState.currentPage >= Int.MAX_VALUE - 2) {
                        // Keeps the same item, because initialPage is a multiple of realCount and
                        // initialPage + r shows item r.
                        initialPage + (pagerState.currentPage % realCount)
                    } else {
                        pagerState.currentPage + 1
                    }
                    try {
                        pagerState.animateScrollToPage(next)
                    } catch (e: CancellationException) {
                        // A user gesture can cancel the animation, and the loop then keeps
                        // running; when the effect itself is cancelled, the exception is rethrown
                        // so the loop ends.
                        if (!isActive) throw e
                    }
                }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_270)),
            contentPadding = PaddingValues(horizontal = sideInset, vertical = 0.dp),
            pageSize = PageSize.Fixed(pageWidth),
            pageSpacing = dimensionResource(R.dimen.dp_12)
        ) { page ->
            val realIndex = page % realCount
            val item = items[realIndex]

            // Signed distance from the visible position: with current page 10, offset 0.5 and page
            // 11, delta is -0.5.
            val delta =
                (pagerState.currentPage - page + pagerState.currentPageOffsetFraction)

            // At p = 1 a page is scaled to 0.9, faded to alpha 0.65 and moved 18dp down; at p =
            // 0.5 this becomes 0.95, 0.825 and 9dp.
            val p = abs(delta).coerceIn(0f, 1f)
            val s = 1f - 0.1f * p
            val a = 1f - 0.35f * p
            val o = offsetPx * p

            // Only a page within 8% of a page width of centre is flagged, so during most of a
            // swipe no card is flagged.
            val isCentered = p < 0.08f

            RecommendBannerCard(
                item = item,
                flag = isCentered,
                onClick = {
                    onItemClick.invoke(item.id2, item.storyId2)
                },
                modifier = Modifier
                    .graphicsLayer {
                        alpha = a
                        translationY = o
                    }
                    .scale(s)
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_5)))

        // Same modulo mapping as the pages use, so the dot matches the item shown at the current
        // page.
        val indicatorIndex = pagerState.currentPage % realCount
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
            verticalAlignment = Alignment.Top
        ) {
            // The active dot is 7dp in the full indicator colour; the others are 6dp at 35% alpha
            // of that colour.
            repeat(realCount) { i ->
                val size =
                    if (i == indicatorIndex) dimensionResource(R.dimen.dp_7) else dimensionResource(
                        R.dimen.dp_6
                    )

                Box(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape)
                        .background(
                            if (i == indicatorIndex) {
                                AppColors.dialogBrush.indicatorColor()
                            } else {
                                AppColors.dialogBrush.indicatorColor().copy(alpha = 0.35f)
                            }
                        )
                )
            }
        }
    }
}
