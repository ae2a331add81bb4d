/*
 * Draws a collapsing-banner screen with a banner layered over a LazyColumn. The list's first item
 * is an empty spacer as tall as the banner, so scrolling past that spacer both moves the banner up
 * and fades in the backdrop behind the title bar. Every derived value reads the one shared
 * LazyListState. Two nested scroll connections feed drags into that state: drags on the banner
 * scroll the list, and the featured content collapses the banner before it scrolls itself and
 * expands it after. Within the outer Box, zIndex stacks the list lowest, then the banner, then the
 * fade backdrop, with the title bar on top.
 */
package com.solvotor.recreation.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.section.RecreationBannerSection
import com.solvotor.recreation.ui.section.RecreationFeaturedWorksContent
import com.solvotor.recreation.ui.section.RecreationFeaturedWorksStickyHeader
import com.solvotor.recreation.ui.section.RecreationTitleBar
import com.solvotor.resource.R
import com.solvotor.ui.ext.SetStatusBarColor as SystemBarsEffect
import app.carousel.BasUiState
import app.theme.ColorPalette
import kotlin.math.roundToInt

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun RecreationScreen(
    uiState: RecreationUiState,
    modifier: Modifier = Modifier,
    onSearchClick: () -> Unit = { },
    onBannerClick: () -> Unit = { },
    onFeaturedClick: () -> Unit = { },
    onRetryClick: () -> Unit = { },
    onMoreClick: () -> Unit = { },
    onWorkClicked: (RecommendMediaWorkRespVO) -> Unit = {},
    onWorkLiked: (RecommendMediaWorkRespVO) -> Unit = {},
    onWorkShared: (RecommendMediaWorkRespVO) -> Unit = {},
) {
    SystemBarsEffect(0, false)
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // The list begins below this combined height because of the Spacer in the Column, so the
    // banner spacer is measured from the bottom of the title bar.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val titleBarHeight = dimensionResource(R.dimen.dp_44)
    val appBarHeight = statusBarTop + titleBarHeight

    // The fixed dimen is added to half the width left after two side margins and one gap, divided
    // by 2.1756756. If the dimens resolve to 229, 16 and 12 dp on a 360 dp screen, (360 - 32 - 12)
    // / 2 = 158, and 158 / 2.1756756 ≈ 72.6, giving about 301.6 dp.
    val sectionFigure = (dimensionResource(R.dimen.dp_229)
            + (configuration.screenWidthDp.dp - dimensionResource(R.dimen.dp_16) * 2 - dimensionResource(R.dimen.dp_12)) / 2f / 2.1756756f)
    // The part hidden behind the app bar is subtracted, so with a 68 dp app bar the 301.6 dp above
    // leaves 233.6 dp. The clamp stops a tall app bar from producing a negative height.
    val bannerHeight = (sectionFigure - appBarHeight).coerceAtLeast(0.dp)

    val listState = rememberLazyListState()
    // The scroll connection below captures this pixel value, and its remember key includes it so
    // the connection is rebuilt when the banner height changes.
    val bannerPx = with(density) { bannerHeight.toPx() }

    // This is how many pixels the banner is shifted up, capped at the banner height.
    val itemScrolled by remember(listState, bannerHeight, density) {
        derivedStateOf { computeBannerTranslation(density, listState, bannerHeight) }
    }
    // Progress runs from 0 to 1 and sets the alpha of both the backdrop and the sticky header.
    val scrollingProgress by remember(listState, bannerHeight, density) {
        derivedStateOf { computeBannerProgress(density, bannerHeight, listState) }
    }
    val atTop by remember(listState) {
        derivedStateOf { isAtTop(listState) }
    }
    // Because scrollingProgress is a remember key, a new derived state is created whenever
    // progress changes. Past the first item, progress is always 1, so this is fully opaque
    // pageBackground.
    val stickyHeaderColor = remember(listState, scrollingProgress) {
        derivedStateOf {
            when {
                listState.firstVisibleItemIndex >= 1 -> {
                    ColorPalette.pageBackground.copy(alpha = scrollingProgress)
                }

                else -> {
                    ColorPalette.headerBackground
                }
            }
        }
    }

    // This becomes true once the banner spacer has scrolled out of view. It then adds the divider
    // height to the backdrop and shifts the sticky header up by the same amount.
    val isStickyActive by remember(listState) {
        derivedStateOf { isScrolledPastFirstItem(listState) }
    }
    val dividerHeight = dimensionResource(R.dimen.dp_1)
    val featuredHeight = if (isStickyActive) {
        appBarHeight + dividerHeight
    } else {
        appBarHeight
    }

    // onPreScroll passes every nonzero vertical delta to the list and reports all of it as
    // consumed, so the banner's children never scroll vertically themselves.
    val bannerListNestedScrollConnection = remember(listState) {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val dy = available.y
                if (dy == 0f) return Offset.Zero
                // Vertical drags on the banner scroll the list instead.
                listState.dispatchRawDelta(-dy)
                return Offset(0f, dy)
            }

            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val dy = available.y
                if (dy == 0f) return Offset.Zero
                listState.dispatchRawDelta(-dy)
                return Offset(0f, dy)
            }
        }
    }

    // Collapses or expands the banner area before the featured works content scrolls.
    val featuredWorksNestedScrollConnection = remember(listState, bannerPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // With no banner there is nothing to collapse, so the child gets the whole delta.
                if (bannerPx <= 0f) return Offset.Zero
                val dy = available.y
                // Only upward drags, where y is negative, collapse the banner here. Downward drags
                // go to the child first and are handled in onPostScroll.
                if (dy >= 0f) return Offset.Zero

                val itemScrolled = computeItemScrolledPx()
                if (itemScrolled >= bannerPx) return Offset.Zero

                // Consumption is capped at the remaining banner height. With bannerPx 600, 450
                // already scrolled and dy -200, the limit is -150, so the list moves 150 and the
                // child receives the other -50.
                val limit = -(bannerPx - itemScrolled)
                val consume = maxOf(dy, limit)
                return if (consume < 0f) {
                    listState.dispatchRawDelta(-consume)
                    Offset(0f, consume)
                } else {
                    Offset.Zero
                }
            }

            /**
             * Once the child can scroll no further down, the leftover downward delta expands the
             * banner, capped at how far it is collapsed. With 100 px scrolled and dy 250, 100 is
             * consumed.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                if (bannerPx <= 0f) return Offset.Zero
                val dy = available.y
                if (dy <= 0f) return Offset.Zero

                val itemScrolled = computeItemScrolledPx()
                if (itemScrolled <= 0f) return Offset.Zero

                val consume = minOf(dy, itemScrolled)
                return if (consume > 0f) {
                    listState.dispatchRawDelta(-consume)
                    Offset(0f, consume)
                } else {
                    Offset.Zero
                }
            }

            /**
             * The offset is taken inside the spacer item. Once any later item is first visible,
             * the banner counts as fully collapsed.
             */
            private fun computeItemScrolledPx(): Float =
                if (listState.firstVisibleItemIndex == 0) {
                    listState.firstVisibleItemScrollOffset.toFloat()
                } else bannerPx
        }
    }

    Box(
        modifier = modifier.fillMaxSize().background(ColorPalette.pageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // The offset lambda reads itemScrolled during placement, so scrolling moves the banner
        // without recomposing it.
        RecreationBannerSection(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .offset { IntOffset(0, -itemScrolled.roundToInt()) }
                .zIndex(1f)
                .nestedScroll(bannerListNestedScrollConnection),
            list = uiState.bannerImageUrls,
            onVoiceClick = onBannerClick,
            onFaceClick = onFeaturedClick
        )
        Column(
            modifier = Modifier.fillMaxSize().zIndex(0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(
                modifier = Modifier.fillMaxWidth().height(appBarHeight)
            )
            // weight(1f) gives the list all the height under the app bar spacer.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                state = listState
            ) {
                // This spacer's scroll offset is the single source for banner translation,
                // progress and both nested scroll connections.
                item(key = "banner_spacer") {
                    Spacer(modifier = Modifier.fillMaxWidth().height(bannerHeight))
                }
                // The header pins to the top once the spacer has scrolled away. While it is
                // pinned, it is lifted by the divider's pixel height.
                stickyHeader(key = "featured_works_header") {
                    RecreationFeaturedWorksStickyHeader(
                        modifier = Modifier.zIndex(2f).offset {
                            IntOffset(0, -(if (isStickyActive) with(density) { dividerHeight.roundToPx() } else 0))
                        },
                        backgroundColor = stickyHeaderColor.value
                    )
                }
                item(key = "featured_works_content") {
                    // fillParentMaxHeight sizes the content to the list viewport, so its inner
                    // scrolling happens inside that fixed area and passes through the featured
                    // connection.
                    RecreationFeaturedWorksContent(
                        uiState.featuredWorks,uiState.featuredWorksBasUiState,uiState.featuredWorksLoadState,
                        onRetryClick,onMoreClick,atTop,
                        modifier = Modifier.fillParentMaxHeight().nestedScroll(featuredWorksNestedScrollConnection),
                        onMediaClick = onWorkClicked,
                        onMediaPlay = onWorkShared,
                        onMediaAction = onWorkLiked
                    )
                }
            }
        }
        // This backdrop sits between the banner and the title bar. It fades in as progress rises,
        // so the title bar gains an opaque background once the banner is gone.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(featuredHeight)
                .background(ColorPalette.pageBackground.copy(alpha = scrollingProgress))
                .zIndex(1.5f),
        )
        // The title bar is drawn highest, and status bar padding places it under the system bar
        // inset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .zIndex(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RecreationTitleBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(titleBarHeight),
                onSearchClick = onSearchClick,
            )
        }
    }
}

/**
 * Returns the pixels the banner should move up. It is the full banner height once the spacer is no
 * longer the first visible item, and otherwise the spacer's scroll offset capped at that height.
 */
private fun computeBannerTranslation(density: Density, listState: LazyListState, bannerHeight: Dp): Float {
    if (listState.firstVisibleItemIndex > 0) {
        return with(density) { bannerHeight.toPx() }
    }
    return listState.firstVisibleItemScrollOffset.toFloat().coerceAtMost(with(density) { bannerHeight.toPx() })
}

private fun computeBannerProgress(density: Density, bannerHeight: Dp, listState: LazyListState): Float {
    // Clamping to at least 1 px prevents a division by zero when the banner height comes out as 0
    // dp.
    val bannerPx = with(density) { bannerHeight.toPx() }.coerceAtLeast(1f)
    val scrolled = if (listState.firstVisibleItemIndex > 0) {
        bannerPx
    } else {
        listState.firstVisibleItemScrollOffset.toFloat().coerceAtMost(bannerPx)
    }
    // For example, 150 px scrolled of a 600 px banner gives 0.25.
    return (scrolled / bannerPx).coerceIn(0f, 1f)
}

/**
 * This is true only when the spacer is first visible and not scrolled at all. The featured content
 * receives it as atTop.
 */
private fun isAtTop(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0

/**
 * This is true as soon as the banner spacer is no longer the first visible item.
 */
private fun isScrolledPastFirstItem(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex >= 1


/**
 * Renders the screen with all default no-op callbacks on an opaque black background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RecreationScreenPreview() {
    RecreationScreen(
        RecreationUiState(
            featuredWorks = createRecommendList(0, 6),
            basUiState = BasUiState.DefaultBasUiState,
        )
    )
}
