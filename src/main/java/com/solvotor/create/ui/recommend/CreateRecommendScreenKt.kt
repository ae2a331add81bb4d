/*
 * Builds the Compose pieces of a recommendation screen: a two-column card grid, a gradient action
 * button, an expanded vote-plaza card and a narrow collapsed tab. RecommendCardsRow splits its
 * list between two equal-weight columns and hands each item to RecommendSmallCard together with
 * the caller's handlers, so title and tag clicks travel up through onClick and onTagClick.
 * RecommendActionButton derives its brush, border colour and icon from a single isWatch flag.
 * VotePlazaCard and VotePlazaCollapsedTab hold no state, and both take their size constraints from
 * the modifier passed in; the tab fixes only its own width.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.layout.ContentScale
import com.solvotor.ui.widget.OverlappingRankCovers
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Cards are placed by index, not by measured height, so one column can end up taller when card
 * heights differ. With five items, the left column gets indices 0, 2 and 4 and the right column
 * gets 1 and 3. An empty list leaves both columns empty.
 */
@Composable
fun RecommendCardsRow(
    list: List<RecommendRoomCardItem>,
    onClick: (String) -> Unit = {},
    onTagClick: (String, String) -> Unit = { _, _ -> }
) {
    // Even-indexed cards go to the left column, odd-indexed cards to the right one
    val col1 = list.filterIndexed { i, _ -> i % 2 == 0 }
    val col2 = list.filterIndexed { i, _ -> i % 2 == 1 }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights give each column half of the width that remains after the horizontal
        // padding and the spacedBy gap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalAlignment = Alignment.Start
        ) {
            // onClick is forwarded as onTitleClick, so RecommendSmallCard alone decides when it
            // fires and which String it passes.
            col1.forEach { item ->
                RecommendSmallCard(item, onTitleClick = onClick, onTagClick = onTagClick)
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalAlignment = Alignment.Start
        ) {
            col2.forEach { item ->
                RecommendSmallCard(item, onTitleClick = onClick, onTagClick = onTagClick)
            }
        }
    }
}

@Composable
fun RecommendActionButton(label: String, isWatch: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20))
    // Watch buttons get a horizontal gradient from the theme palette; all other buttons get a
    // vertical gradient between two fixed colours.
    val gradient = if (isWatch) {
        Brush.horizontalGradient(listOf(ColorPalette.gradientStart, ColorPalette.gradientEnd))
    } else {
        Brush.verticalGradient(listOf(Color(0xFF4A5368), Color(0xFF353D53)))
    }
    val border = if (isWatch) Color(0x66BEE8FF) else Color(0x66FFFFFF)
    // clip comes before background so the gradient is cut to the rounded shape. border reuses the
    // same shape so the outline follows that edge, and clickable comes last so the touch feedback
    // stays inside the clip.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_28))
            .clip(shape)
            .background(gradient)
            .border(dimensionResource(R.dimen.dp_1), border, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same isWatch flag picks the icon, so one Boolean switches the brush, border
            // colour and icon together.
            Icon(
                painter = painterResource(id = if (isWatch) R.drawable.ic_create_watch else R.drawable.ic_create_edit),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                tint = ColorPalette.textPrimary.copy(alpha = 0.95f)
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))
            Text(
                text = label,
                color = ColorPalette.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}

// onAction is accepted but not used by the card.
@Composable
fun VotePlazaCard(
    modifier: Modifier = Modifier,
    leaderboardCovers: List<String> = emptyList(),
    onClick: () -> Unit = {},
    onAction: () -> Unit = {}
) {
    // The card sets no size of its own; the background image and the column fill whatever the
    // modifier and the parent constraints allow. Clipping before clickable keeps the touch
    // feedback inside the rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scaling keeps the aspect ratio and trims whichever side overflows, so the image
        // covers the whole card.
        Image(
            painter = painterResource(R.drawable.icon_voteplaza_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_12),
                    vertical = dimensionResource(R.dimen.dp_12)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.tv_inspiration_rank),
                contentDescription = "灵感巅峰榜",
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_80),
                        height = dimensionResource(R.dimen.dp_19)
                    )
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The list is passed through unchanged, including the empty default.
            OverlappingRankCovers(leaderboardCovers)
            // The weighted spacer takes all the height left over after the title and covers, which
            // pushes the go image to the bottom. It has room to expand only because fillMaxSize
            // bounds the column.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.icon_vote_go),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_55))
                    .height(dimensionResource(R.dimen.dp_30))
            )
        }
    }
}

@Composable
fun VotePlazaCollapsedTab(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Width is fixed here while height comes from the modifier, so the tab is a narrow strip as
    // tall as its caller makes it.
    Box(
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_24))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(Color(0xFF3D2060))
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "展开",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_14))
                    .graphicsLayer { rotationZ = 0f },
                tint = ColorPalette.textColor(),
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            // A newline between each character stacks the label vertically to fit the narrow tab,
            // and lineHeight sets the spacing between the stacked characters.
            Text(
                text = "灵\n感\n巅\n峰\n榜",
                color = ColorPalette.textColor(),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp,
            )
        }
    }
}
