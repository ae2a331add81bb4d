/*
 * Draws a fixed-height, rounded, clickable banner card for a RecommendBannerItem. The cover image
 * fills the card, and three overlays are stacked on top of it: a bottom scrim, a diagonal sheen
 * and an inset border. Title, tags and a member/hot-count row sit at the bottom-left, with an edit
 * icon at the bottom-right. Box children paint in declaration order, so each later layer draws
 * over the earlier ones. The highlighted flag only changes the shadow glow.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.widget.AvatarImage
import theme.AppColors

/**
 * Has no state of its own. Each call redraws from item and highlighted, and a tap anywhere on the
 * card, including the edit icon, goes to onClick.
 */
@Composable
fun RecommendHeaderCard(
    item: RecommendBannerItem,
    highlighted: Boolean = false,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // One shape is shared by the clip, the shadow, the outer border and the inner border, so their
    // rounded corners line up.
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
    val glowColor = Color(0x66AAD8E2)
    val density = LocalDensity.current
    // graphicsLayer takes its elevation in pixels, so the dimension is converted with the current
    // density. For example, 12dp at density 2.0 gives 24px, and a non-highlighted card gets 0px,
    // so it casts no shadow.
    val shadowElevation = with(density) {
        if (highlighted) {
            dimensionResource(R.dimen.dp_12).toPx()
        } else {
            0.dp.toPx()
        }
    }

    // Modifier order matters here. graphicsLayer comes before clickable and border, so the ripple
    // and the outer border are drawn inside the clipped rounded layer.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_256))
            .graphicsLayer {
                this.shape = shape
                clip = true
                this.shadowElevation = shadowElevation
                // Both shadow colours switch to transparent when the card is not highlighted, so
                // the glow appears only together with the non-zero elevation.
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
        // The cover is cropped to fill the card and uses no corner radius of its own, because the
        // outer layer already clips it to the rounded shape. A null or failed url falls back to
        // the default cover drawable.
        AvatarImage(
            url = item.coverUrl,
            modifier = Modifier.fillMaxSize(),
            placeholder = R.drawable.ic_cover_default,
            cornerRadius = 0.dp,
            contentScale = ContentScale.Crop,
            contentDescription = null
        )

        // This scrim leaves the top 58% of the height untouched and then darkens to 76% black at
        // the bottom edge. That keeps the bottom-aligned text readable on bright covers.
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

        // linearGradient without explicit offsets runs from the top-left to the bottom-right
        // corner. The result is a light sheen near the top-left that fades out before a faint tint
        // at the bottom-right.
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

        // The padding insets this border by one border width, so it draws just inside the outer
        // gradient border and gives a doubled edge.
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

        // The column is pinned to the bottom of the Box. Its content height therefore grows upward
        // from the bottom padding, and the spacers set the gaps between rows.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.dp_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and tags are each limited to one line with an ellipsis, so long values cannot
            // push the column taller and upward over the cover.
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
                // This passes the item's online member list, current count and maximum count. The
                // avatar size, badge size and border size all use the same dimension resource, so
                // they stay consistent with one another.
                MemberAvatarGroup(
                    members = item.onlineMembers,
                    currentCount = item.currentMemberCount,
                    limit = item.maxMemberCount,
                    size = dimensionResource(R.dimen.dp_24),
                    spacing = dimensionResource(R.dimen.dp_4),
                    moreBadgeSize = dimensionResource(R.dimen.dp_24),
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

                // The hot count is turned into text through a string template, so it shows as
                // whatever its value prints as, with no formatting or abbreviation.
                Text(
                    text = "${item.hotCount}",
                    color = AppColors.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // The edit icon has no click handler of its own, so touches on it fall through to the
        // card's clickable. It is placed in the bottom-right corner with its own padding, separate
        // from the text column.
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
