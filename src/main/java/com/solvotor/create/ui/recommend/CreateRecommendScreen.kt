/*
 * Lays out a recommend screen in Compose. A route reads a UI state from a view model and turns
 * refresh, load-more and vote-plaza toggle into events. The screen wraps its list content in a
 * refresh layout and reports how far the list has scrolled. Two looping pagers show banner rooms:
 * HotCarouselCard, whose pages are HotCarouselPage, and RecommendHeaderCarousel, whose pages are
 * RecommendHeaderCard. Both use a huge virtual page count that a modulo maps back to real items.
 * Room cards show overlapping member avatars through MemberAvatarGroup, which gets its list from
 * toAvatarSummary. Small cards paint a drawable background with drawDrawableBehind and send taps
 * through invokeWithCardFields.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.theme.ColorPalette as AppColors
import com.solvotor.common.model.vo.UserRoomMemberRespVO
import com.solvotor.resource.R
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.solvotor.ui.widget.RoundedImage as AvatarImage
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PageSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalConfiguration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.abs
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.theme.ColorPalette
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.getValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.snapshotFlow
import app.carousel.BaseView
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout

/**
 * Shows banner rooms in a swipe-only pager over a stretched background image, with one dot per
 * item. An empty list shows only the title image. A single item gets one page and no dots. A tap
 * on a page reports that item's id and storyId.
 */
@Composable
fun HotCarouselCard(
    modifier: Modifier = Modifier,
    items: List<RecommendBannerItem>,
    onClick: (String, String) -> Unit = { _, _ -> },
) {
    val bg = painterResource(id = R.drawable.icon_hotcarousel_bg)
    // Coerced to at least one so that the modulo and start-page arithmetic below never divide by
    // zero. The empty case itself returns before the pager is built.
    val safeSize = items.size.coerceAtLeast(1)
    // Int.MAX_VALUE virtual pages make the loop look endless. A single item gets exactly one page,
    // so it cannot be swiped.
    val loopCount = if (safeSize > 1) Int.MAX_VALUE else 1
    // Start near the middle on a multiple of the item count so the carousel can scroll both ways
    val startPage = if (safeSize > 1) Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % safeSize else 0
    // pageCount is read through a lambda, so the pager picks up loopCount on recomposition.
    // initialPage only applies when the state is first created.
    val pagerState = rememberPagerState(initialPage = startPage, pageCount = { loopCount })

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {

        // Composed first, so every later child of the Box paints over it.
        Image(
            painter = bg,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // For an empty list only the title image is drawn and the lambda returns early, so neither
        // the pager nor the dots are composed.
        if (items.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(id = R.dimen.dp_12)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_soul_encounter),
                    contentDescription = "灵魂奇遇之",
                    modifier = Modifier.size(dimensionResource(id = R.dimen.dp_80), dimensionResource(id = R.dimen.dp_19)),
                )
            }
            return@Box
        }

        // Each virtual page maps to items[page % safeSize]. With three items, pages 0, 3, 6 and so
        // on all show item 0.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val item = items[page % safeSize]

            // The click lambda captures this page's item, so each page reports its own id and
            // storyId.
            HotCarouselPage(
                item = item,
                onClick = {
                    onClick(item.id, item.storyId)
                }
            )
        }

        // Dots appear only with more than one item. current maps the virtual page back to a real
        // index: with 3 items, page 1073741824 marks dot 1, because 1073741823 is a multiple of 3.
        if (safeSize > 1) {
            val current = pagerState.currentPage % safeSize
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = dimensionResource(id = R.dimen.dp_8)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_4)),
                verticalAlignment = Alignment.Top,
            ) {
                // One dot per real item; the dot whose index equals current gets the active
                // colour.
                repeat(safeSize) { index ->
                    Box(
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.dp_5))
                            .clip(CircleShape)
                            .background(
                                if (index == current) AppColors.indicatorActive() else AppColors.indicatorInactive()
                            )
                    )
                }
            }
        }
    }
}

/**
 * Builds the avatar data for MemberAvatarGroup. Each member's avatar is trimmed and a null becomes
 * an empty string, and only the first five are kept. For avatars " a.png " and null the result
 * starts with "a.png" and "". badgeText is always null here.
 */
fun toAvatarSummary(members: List<UserRoomMemberRespVO>, totalNum: Int, maxVisibleCount: Int): MemberAvatarDisplay {
    val visible = members
        .map { it.avatar?.trim().orEmpty() }
        .take(5)

    return MemberAvatarDisplay(
        visibleAvatars = visible,
        badgeText = null,
    )
}

/**
 * One carousel page, clickable as a whole. A 60×78 dp cover sits at the top end, inset 10 dp. The
 * text column keeps 80 dp of end padding, so its text stays clear of the cover's 10 + 60 = 70 dp.
 */
@Composable
fun HotCarouselPage(item: RecommendBannerItem, onClick: () -> Unit = {}) {
    // apply makes the palette the receiver, so cardBackgroundColor() and primaryTextColor()
    // resolve on it.
    AppColors.apply {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onClick)
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = dimensionResource(id = R.dimen.dp_10))
                    .width(dimensionResource(id = R.dimen.dp_60))
                    .height(dimensionResource(id = R.dimen.dp_78))
                    .background(cardBackgroundColor(), RoundedCornerShape(dimensionResource(id = R.dimen.dp_8)))
            ) {
                // The default cover is shown both while the image loads and when loading fails.
                RoundedImage(
                    modifier = Modifier.fillMaxSize(),
                    cornerRadius = dimensionResource(id = R.dimen.dp_8),
                    imageUrl = item.coverUrl,
                    contentScale = ContentScale.Crop,
                    errorRes = R.drawable.ic_cover_default,
                    placeholderRes = R.drawable.ic_cover_default
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_12),
                        top = dimensionResource(id = R.dimen.dp_12),
                        end = dimensionResource(id = R.dimen.dp_80),
                        bottom = dimensionResource(id = R.dimen.dp_12)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.img_soul_encounter),
                    contentDescription = "灵魂奇遇之",
                    modifier = Modifier.size(
                        dimensionResource(id = R.dimen.dp_80),
                        dimensionResource(id = R.dimen.dp_19)
                    )
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_2)))
                Text(
                    text = item.title,
                    color = primaryTextColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The weighted spacer takes all leftover height in the full-size column, which
                // pushes the image below it to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.icon_hot_go),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_68))
                        .height(dimensionResource(id = R.dimen.dp_30))
                )
            }
        }
    }
}

/**
 * Draws up to five circular avatars in a row, each overlapping the one before it; later avatars
 * are drawn on top of earlier ones.
 */
@Composable
fun MemberAvatarGroup(
    members: List<UserRoomMemberRespVO>,
    currentCount: Int,
    limit: Int,
    size: Dp,
    spacing: Dp,
    moreBadgeSize: Dp,
    moreTextSize: TextUnit,
    borderSize: Dp,
    borderWidth: Dp,
    borderColor: Color
) {
    // Recomputed only when members, currentCount or limit change; the size and colour parameters
    // do not trigger it.
    val display = remember(members, currentCount, limit) {
        toAvatarSummary(members, currentCount, limit)
    }
    
    // Capped at five again here, so the width calculation below never covers more than five
    // avatars.
    val avatars = display.visibleAvatars.take(5)
    
    // Each avatar overlaps the previous one by a third of its size
    val visibleWidth = size - size / 3
    
    // offset does not change the measured size, so this Box is given the full width of the
    // overlapping row to keep later avatars inside its bounds.
    Box(
        modifier = Modifier
            .height(size)
            .width(if (avatars.isEmpty()) 0.dp else size + visibleWidth * (avatars.size - 1))
    ) {
        // Avatar i is shifted right by i × visibleWidth. At size 24 dp, visibleWidth is 24 − 8 =
        // 16 dp, so the avatars sit at 0, 16 and 32 dp, and a row of three is 24 + 16 × 2 = 56 dp
        // wide.
        avatars.forEachIndexed { index, avatarUrl ->
            val offsetDp = visibleWidth * index
            
            // clip comes after offset, so each avatar is cut to a circle at its shifted position.
            // The default head is shown while loading and on error.
            RoundedImage(
                modifier = Modifier
                    .size(size)
                    .offset(x = offsetDp)
                    .clip(CircleShape)
                    .border(borderWidth, borderColor, CircleShape),
                imageUrl = avatarUrl,
                cornerRadius = size,
                contentScale = ContentScale.Crop,
                errorRes = R.drawable.ic_default_head,
                placeholderRes = R.drawable.ic_default_head)
        }
    }
}

/**
 * A tall banner card. It stacks, in draw order, the cover image, a dark bottom gradient, a
 * diagonal sheen, an inner highlight border and the text column, with an edit icon in the
 * bottom-end corner. When highlighted it casts a 12 dp shadow in the glow colour; otherwise the
 * elevation is zero and the shadow colours are transparent.
 */
@Composable
fun RecommendHeaderCard(
    item: RecommendBannerItem,
    highlighted: Boolean = false,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
    val glowColor = Color(0x66AAD8E2)
    val density = LocalDensity.current
    // Converted to pixels here, in the composable scope, because dimensionResource cannot be
    // called inside the graphicsLayer block, and that block takes shadowElevation in pixels.
    val shadowElevation = with(density) {
        if (highlighted) {
            dimensionResource(R.dimen.dp_12).toPx()
        } else {
            0.dp.toPx()
        }
    }

    // Order matters: graphicsLayer clips to the rounded shape, and the click area and the outer
    // gradient border applied after it lie inside that layer.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_256))
            .graphicsLayer {
                // this. is needed because the local shape and shadowElevation values hide the
                // layer properties of the same names.
                this.shape = shape
                clip = true
                this.shadowElevation = shadowElevation
                ambientShadowColor = if (highlighted) glowColor else Color.Transparent
                spotShadowColor = if (highlighted) glowColor else Color.Transparent
            }
            .clickable(onClick = onClick)
            .border(
                width = dimensionResource(R.dimen.dp_1),
                brush = Brush.linearGradient(
                    colorStops = *arrayOf(
                        0.0f to Color(0x0073D8F5),
                        0.55f to Color(0x6673D8F5),
                        1.0f to Color(0xFF73D8F5)
                    )
                ),
                shape = shape
            )
    ) {
        AvatarImage(
            imageUrl = item.coverUrl,
            modifier = Modifier.fillMaxSize(),
            placeholderRes = R.drawable.ic_cover_default,
            cornerRadius = 0.dp,
            contentScale = ContentScale.Crop,
            contentDescription = null
        )

        // Transparent down to 58% of the height, then darkening to 76% black at the bottom, so the
        // text at the bottom stays readable over any cover.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0f to Color.Transparent,
                            0.58f to Color.Transparent,
                            1f to Color.Black.copy(alpha = 0.76f)
                        )
                    )
                )
        )

        // linearGradient runs by default from top-left to bottom-right. The result is light at the
        // top-left, clear from the middle on, with a faint tint at the far corner.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.linearGradient(
                        colorStops = *arrayOf(
                            0.0f to Color(0x40FFFFFF),
                            0.22f to Color(0x14FFFFFF),
                            0.52f to Color.Transparent,
                            1.0f to Color(0x1473D8F5)
                        )
                    )
                )
        )

        // Padded by 1 dp so that this inner border sits just inside the outer 1 dp border instead
        // of on top of it.
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(dimensionResource(R.dimen.dp_1))
                .border(
                    width = dimensionResource(R.dimen.dp_1),
                    brush = Brush.linearGradient(
                        colorStops = *arrayOf(
                            0.0f to Color(0x66FFFFFF),
                            0.3f to Color(0x12FFFFFF),
                            1.0f to Color(0x1F73D8F5)
                        )
                    ),
                    shape = shape
                )
        )

        // Aligned to the bottom start and composed after the overlays, so the text draws above the
        // gradients.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.dp_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = AppColors.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))

            Text(
                text = item.tags,
                color = AppColors.textPrimary().copy(alpha = 0.78f),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // At 24 dp per avatar, five avatars make a row 24 + 16 × 4 = 88 dp wide before the
                // 8 dp gap.
                MemberAvatarGroup(
                    members = item.onlineMembers,
                    currentCount = item.currentMemberCount,
                    limit = item.maxMemberCount,
                    size = dimensionResource(R.dimen.dp_24),
                    spacing = dimensionResource(R.dimen.dp_4),
                    moreBadgeSize = 2.dp,
                    moreTextSize = 9.sp,
                    borderSize = dimensionResource(R.dimen.dp_24),
                    borderWidth = dimensionResource(R.dimen.dp_1),
                    borderColor = Color(0x88333333)
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))

                Image(
                    painter = painterResource(R.drawable.ic_hot_grid),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_16))
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))

                Text(
                    text = "${item.hotCount}",
                    color = AppColors.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // Composed last, so it draws above the text column. It has no click handler, so taps on it
        // reach the card's clickable.
        Image(
            painter = painterResource(id = R.drawable.ic_co_home_edit),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
                .size(32.dp)
        )
    }
}

// Auto-scrolling header carousel with scaled/faded side pages and page indicator dots.
@Composable
fun RecommendHeaderCarousel(
    items: List<RecommendBannerItem>,
    onItemClick: (String, String) -> Unit = { _, _ -> }
) {
    // Nothing is composed for an empty list, which also keeps realCount above zero for every
    // modulo below.
    if (items.isEmpty()) return

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidth = configuration.screenWidthDp.dp
    // Each page is 54% of the screen width, and the side padding centres it. On a 360 dp screen a
    // page is 194.4 dp and each inset 82.8 dp, so after the 12 dp spacing about 70.8 dp of each
    // neighbour shows.
    val pageFraction = 0.54f
    val pageWidth = screenWidth * pageFraction
    val sideInset = (screenWidth - pageWidth) / 2f

    // The largest downward shift, in pixels, applied to a page one full position or more from the
    // centre.
    val offsetPx = with(density) { 18.dp.toPx() }

    // With more than one item the pager uses a huge virtual page count and starts near its
    // middle, aligned to the first item, so it can scroll endlessly in both directions.
    val realCount = items.size
    val virtualCount = if (realCount > 1) Int.MAX_VALUE else 1
    // With 3 items, Int.MAX_VALUE / 2 is 1073741823, already a multiple of 3, so the pager starts
    // there and shows item 0.
    val initialPage =
        if (realCount > 1) virtualCount / 2 - (virtualCount / 2) % realCount else 0

    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { virtualCount }
    )
    if (realCount > 1) {
        // Keyed on realCount, so the loop restarts when the item count changes and stops when the
        // carousel leaves the composition.
        LaunchedEffect(realCount) {
            while (isActive) {
                // Every 3.5 s the pager moves on one page. A tick is skipped while a drag or any
                // other scroll is in progress.
                delay(3500L)
                if (!pagerState.isScrollInProgress) {
                    // Near the end of the virtual range, jump back to the matching start page.
                    val next = if (pagerState.currentPage >= Int.MAX_VALUE - 2) {
                        // Adding the real index to initialPage gives the page near the middle of
                        // the range that shows the same item.
                        initialPage + (pagerState.currentPage % realCount)
                    } else {
                        pagerState.currentPage + 1
                    }
                    // animateScrollToPage throws CancellationException when another scroll, such
                    // as a user drag, interrupts it. That case is swallowed so the loop keeps
                    // running; the exception is rethrown only when this coroutine itself has been
                    // cancelled.
                    try {
                        pagerState.animateScrollToPage(next)
                    } catch (e: CancellationException) {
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
        // Fixed page width plus equal side padding keeps the current page centred, with neighbours
        // peeking in from both sides.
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

            // delta is how far this page is from the settled position, in pages. For example,
            // currentPage 10 with an offset fraction of 0.3 gives page 11 a delta of −0.7.
            val delta =
                (pagerState.currentPage - page + pagerState.currentPageOffsetFraction)

            // p is clamped to 0..1, so pages two or more away look the same as direct neighbours.
            // For p = 0.7: scale 0.93, alpha 0.755, and a downward shift of 0.7 × 18 dp.
            val p = abs(delta).coerceIn(0f, 1f)
            val s = 1f - 0.1f * p
            val a = 1f - 0.35f * p
            val o = offsetPx * p

            // Only a page within 0.08 of the centre is highlighted, so the glow shadow appears
            // only once a swipe has nearly settled.
            val isCentered = p < 0.08f

            RecommendHeaderCard(
                item = item,
                highlighted = isCentered,
                onClick = {
                    onItemClick.invoke(item.id, item.storyId)
                },
                modifier = Modifier
                    .graphicsLayer {
                        // Fade and vertical shift come from the page's distance. The scale that
                        // follows shrinks the card around its own centre.
                        alpha = a
                        translationY = o
                    }
                    .scale(s)
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_5)))

        // The same modulo as the pages, so the active dot follows the real item index.
        val indicatorIndex = pagerState.currentPage % realCount
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
            verticalAlignment = Alignment.Top
        ) {
            // The active dot is 7 dp in full colour; the others are 6 dp at 35% alpha.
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
                                AppColors.indicatorColor()
                            } else {
                                AppColors.indicatorColor().copy(alpha = 0.35f)
                            }
                        )
                )
            }
        }
    }
}

/**
 * A room card whose cover overhangs the top of its background panel. The outer Box holds the
 * panel, pushed down 24 dp, and then the 60×80 dp cover at the top start. The cover is composed
 * last, so it draws over the panel. Taps on the panel go through invokeWithCardFields.
 */
@Composable
fun RecommendSmallCard(
    item: RecommendRoomCardItem,
    modifier: Modifier = Modifier,
    onTitleClick: (String) -> Unit = {},
    onTagClick: (String, String) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    // remember has no key, so the drawable is loaded only when the card first enters the
    // composition and is reused on every recomposition.
    val drawableBg = remember {
        ContextCompat.getDrawable(context, R.drawable.bg_fixed_width)
    }

    Box(modifier = modifier.fillMaxWidth()) {
        // 卡片内容
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_24))
        ) {
            // Padding comes after clickable and drawBehind, so the tap area and the drawn
            // background both cover the padding. The 64 dp top padding puts the text 8 dp below
            // the cover: the cover spans 0–80 dp of the outer Box and the panel starts at 24 dp,
            // so the text starts at 24 + 64 = 88 dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { invokeWithCardFields(onTagClick, item) }
                    .drawBehind {
                        // 用 drawBehind 绘制背景资源
                        drawDrawableBehind(drawableBg, this)
                    }
                    .padding(
                        start = dimensionResource(R.dimen.dp_10),
                        top = dimensionResource(R.dimen.dp_64),
                        end = dimensionResource(R.dimen.dp_10),
                        bottom = dimensionResource(R.dimen.dp_10)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.title,
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // The chip row and the spacer above it are left out when there are no tags.
                if (item.tags.isNotEmpty()) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
                    // Chips wrap onto new lines when they run out of width, with 4 dp gaps in both
                    // directions.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {
                        item.tags.forEach { tag ->
                            Box(
                                modifier = Modifier
                                    .background(
                                        Color(0xFF2C2947),
                                        RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                                    )
                                    .padding(
                                        horizontal = dimensionResource(R.dimen.dp_8),
                                        vertical = dimensionResource(R.dimen.dp_2)
                                    )
                            ) {
                                Text(
                                    text = tag,
                                    color = ColorPalette.tagText(),
                                    fontSize = 11.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))

                // At 20 dp per avatar the overlap step is 20 − 20/3 ≈ 13.33 dp, so five avatars
                // make a row of about 73.3 dp.
                MemberAvatarGroup(
                    members = item.onlineMembers,
                    currentCount = item.currentMemberCount,
                    limit = item.maxMemberCount,
                    size = dimensionResource(R.dimen.dp_20),
                    borderWidth = dimensionResource(R.dimen.dp_2),
                    moreBadgeSize = 2.dp,
                    moreTextSize = 7.5.sp,
                    spacing = dimensionResource(R.dimen.dp_20),
                    borderSize = dimensionResource(R.dimen.dp_1),
                    borderColor = ColorPalette.textPrimary()
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
            }

            // hot icon
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = dimensionResource(R.dimen.dp_10),
                        end = dimensionResource(R.dimen.dp_10)
                    )
                    .background(
                        ColorPalette.overlayBackground(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_4),
                        vertical = dimensionResource(R.dimen.dp_2)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_hot_grid),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_2)))
                Text(
                    text = item.hotCount.toString(),
                    color = ColorPalette.textPrimary(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // Placed at the top start of the outer Box, above the panel's 24 dp offset, so the top 24
        // dp of the cover stands above the panel.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = dimensionResource(R.dimen.dp_10))
                .width(dimensionResource(R.dimen.dp_60))
                .height(dimensionResource(R.dimen.dp_80))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
        ) {
            RoundedImage(
                modifier = Modifier.fillMaxSize(),
                imageUrl = item.coverUrl,
                placeholderRes = R.drawable.ic_cover_default,
                cornerRadius = 0.dp,
                contentScale = ContentScale.Crop,
                errorRes = R.drawable.ic_cover_default)
        }
    }
}

/**
 * Stretches the drawable to the current draw size, truncated to whole pixels, and draws it on the
 * Android canvas behind the content. A null drawable draws nothing. Bounds are set again on every
 * draw, so the drawable follows size changes.
 */
private fun drawDrawableBehind(drawable: Drawable?, scope: DrawScope) {
    if (drawable == null) return
    val w = scope.size.width.toInt()
    val h = scope.size.height.toInt()
    drawable.setBounds(0, 0, w, h)
    scope.drawIntoCanvas { canvas: Canvas ->
        drawable.draw(canvas.nativeCanvas)
    }
}

/**
 * A tap on the card is reported only when it has tags, passing the room id and the story id; a
 * card without tags ignores taps.
 */
private fun invokeWithCardFields(onTagClick: (String, String) -> Unit, item: RecommendRoomCardItem) {
    if (item.tags.isNotEmpty()) onTagClick(item.id, item.storyId)
}

// Top section of the recommend page: the vote plaza card beside the hot carousel when
// the vote plaza is shown, otherwise the carousel alone at full width.
@Composable
fun TopDoubleCards(
    rooms: List<RecommendBannerItem>,
    showVotePlaza: Boolean,
    tags: List<String> = emptyList(),
    modifier: Modifier = Modifier,
    onItemClick: (String, String) -> Unit = { _, _ -> },
    onVotePlazaClick: () -> Unit = {},
    onVotePlazaMoreClick: () -> Unit = {},
) {
    // The 16 dp horizontal padding is added after the caller's modifier. Children align to the
    // bottom, so cards of different heights share a bottom edge.
    Row(
        modifier = modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_16),
            vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12)),
        verticalAlignment = Alignment.Bottom
    ) {
        if (showVotePlaza) {
            // Weights 138 and 183 split the width left after the 12 dp gap, giving the vote card
            // 138/321 of it. Each card's height then follows from its width through aspectRatio.
            VotePlazaCard(
                Modifier.weight(138f).aspectRatio(1.0866141f),
                tags,
                onVotePlazaClick,
                onVotePlazaMoreClick
            )
            if(rooms.isNotEmpty()){
                HotCarouselCard(Modifier.weight(183f).aspectRatio(1.4409449f), rooms, onItemClick)
            }else{
                // With no rooms, the spacer keeps the carousel's share, so the vote card keeps the
                // same width.
                Spacer(
                    Modifier.weight(183f)
                )
            }
        } else {
            // When the vote plaza is hidden and there are no rooms, the Row has no children.
            if(rooms.isNotEmpty()){
                HotCarouselCard(Modifier.fillMaxWidth().height(dimensionResource(id = R.dimen.dp_127)), rooms, onItemClick)
            }
        }
    }
}
/**
 * 共创推荐页：顶部轮播与投票广场，下方两列房间卡片，支持下拉刷新与上拉加载。
 */
@Composable
fun CreateRecommendScreen(
    uiState: CreateRecommendUiState,
    onOptionOne: () -> Unit = {},
    onOptionTwo: () -> Unit = {},
    onCardClick: (String) -> Unit = {},
    onItemClick: (String, String) -> Unit = { _, _ -> },
    onVoteClick: () -> Unit = {},
    onOptionThree: () -> Unit = {},
    tabPadding: Dp = 0.dp,
    onTabHeightChange: (Int) -> Unit = {},
) {
    // The same list state drives the scroll reporting below and is passed to the refresh layout,
    // so both see the same list.
    val listState = rememberLazyListState()
    LaunchedEffect(listState) {
        // Emits the first item's scroll offset while that item is still the first visible one, and
        // Int.MAX_VALUE once the list has moved past it. snapshotFlow emits only when this value
        // changes. The values go to an IntCollector built from onTabHeightChange.
        snapshotFlow {
            if (listState.firstVisibleItemIndex > 0) Int.MAX_VALUE else listState.firstVisibleItemScrollOffset
        }.collect(IntCollector(onTabHeightChange))
    }
    // Recreated on every recomposition from the current state, list state and callbacks, then used
    // inside the refresh layout's content lambda.
    val content = RefreshContent(tabPadding, listState, uiState, onItemClick, onVoteClick, onOptionThree, onCardClick)
    // BaseView gets uiState.basUiState, with the refresh layout as its content. Pull-to-refresh
    // calls onOptionOne and load-more calls onOptionTwo.
    BaseView(
        state = uiState.basUiState,
        modifier = Modifier.fillMaxSize(),
        content = {
            RefreshLayout(
                modifier = Modifier.fillMaxSize(),
                state = uiState.refreshLayoutState,
                onRefresh = onOptionOne,
                onLoadMore = onOptionTwo,
                contentScrollState = listState,
            ) { state -> content.composeRefresh(this, state) }
        },
    )
}

/**
 * Gets the view model, collects its uiState with lifecycle awareness, and maps refresh, load-more
 * and the vote-plaza toggle to RecommendEvent values sent through onEvent.
 */
@Composable
@Preview(showBackground = true)
fun CreateRecommendScreenRoute(
    onKeywordChange: (String) -> Unit = {},
    onRoomClick: (String, String) -> Unit = { _, _ -> },
    onMoreClick: () -> Unit = {},
    cardSpacing: Dp = 0.dp,
    onPageSelected: (Int) -> Unit = {},
) {
    val viewModel: CreateRecommendViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Unnamed arguments bind by position: onKeywordChange goes to onCardClick, onRoomClick to
    // onItemClick, onMoreClick to onVoteClick, cardSpacing to tabPadding, and onPageSelected to
    // onTabHeightChange.
    CreateRecommendScreen(uiState, onOptionOne = {
        viewModel.onEvent(RecommendEvent.OnRefresh)
    }, onOptionTwo = {
        viewModel.onEvent(RecommendEvent.OnLoadMore)
    }, onKeywordChange, onRoomClick, onMoreClick, onOptionThree = {
        viewModel.onEvent(RecommendEvent.ToggleVotePlaza)
    }, cardSpacing, onPageSelected)
}
