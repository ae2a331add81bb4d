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

@Composable
fun HotCarouselCard(
    modifier: Modifier = Modifier,
    items: List<RecommendRoomItem>,
    onClick: (String, String) -> Unit = { _, _ -> },
) {
    val bg = painterResource(id = R.drawable.icon_hotcarousel_bg)
    // Clamped to 1 so the modulo on page numbers never divides by zero when the list is empty.
    val safeSize = items.size.coerceAtLeast(1)
    val loopCount = if (safeSize > 1) Int.MAX_VALUE else 1
    // Start near the middle on a multiple of the item count so the carousel can scroll both ways
    val startPage = if (safeSize > 1) Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % safeSize else 0
    // The Int.MAX_VALUE page count fakes an endless loop. A single item gets one page, so it
    // cannot be swiped.
    val pagerState = rememberPagerState(initialPage = startPage, pageCount = { loopCount })

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {

        Image(
            painter = bg,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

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
            // Leaves early on an empty list, so only the background and placeholder are drawn,
            // with no pager or dots.
            return@Box
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val item = items[page % safeSize]

            RecommendRoomCard(
                item = item,
                onClick = {
                    onClick(item.id2, item.storyId2)
                }
            )
        }

        if (safeSize > 1) {
            // Taken modulo the item count so the active dot follows the carousel as it wraps
            // around.
            val current = pagerState.currentPage % safeSize
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = dimensionResource(id = R.dimen.dp_8)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_4)),
                verticalAlignment = Alignment.Top,
            ) {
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
 * Blank or null avatars become empty strings. At most five are kept, in member order, and
 * badgeText is always null.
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
