/*
 * Draws a tappable vote-plaza promotion card: a cropped background image fills a rounded,
 * clickable box, and a padded column on top of it stacks a title image, the leaderboard covers and
 * an action image. The card holds no state of its own, and the caller sets its size through
 * modifier.
 */
package com.solvotor.create.ui.recommend

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.solvotor.resource.R
import com.solvotor.ui.widget.overlappingRankCovers

// onAction is accepted but not used by the card.
@Composable
fun VotePlazaCard(
    modifier: Modifier = Modifier,
    leaderboardCovers: List<String> = emptyList(),
    onClick: () -> Unit = {},
    onAction: () -> Unit = {}
) {
    // Clip comes before clickable, so the press ripple is drawn inside the 12dp rounded shape, and
    // the background image is trimmed to the same corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // As the first child of the Box, the background is drawn beneath the column, and Crop
        // fills the card at any aspect ratio by cutting off the overflow.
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
            // The title image is fitted into a fixed 80 by 19 box, whatever its intrinsic size.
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
            // With the default empty list, the covers call still runs, just with nothing to show.
            leaderboardCovers.overlappingRankCovers()
            // The weighted spacer takes all the height left in the column. Because the Column
            // fills the Box, this pushes the last image down to the bottom padding edge.
            Spacer(modifier = Modifier.weight(1f))
            // The action image has no click handler of its own, so taps on it reach the card's
            // onClick.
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
